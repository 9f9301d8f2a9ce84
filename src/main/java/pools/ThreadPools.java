package pools;

import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import slot.SlotAccess;

/**
 * Opens a video ad's click URL in the landing page that keeps playing the ad's video.
 */
public final class ThreadPools {

    public static void openWithView(Context context, View view, AdsObject adsObject, String url, String videoUrl) {
        SlotAccess.open(view != null ? view.getContext() : context, adsObject, url, videoUrl);
    }
}
