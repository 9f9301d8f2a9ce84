package browser;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

/**
 * Opens an ad's H5 URL in the SDK's landing page.
 */
public final class SlotAccess {

    public static void openInBrowser(Context context, AdsObject adsObject, String url) {
        slot.SlotAccess.openClickUrl(context, adsObject, url);
    }
}
