package slot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.ui.front.ADBrowser;

/**
 * Opens an ad's click URL in the SDK's landing page (ADBrowser).
 */
public final class SlotAccess {

    public static void openClickUrl(Context context, AdsObject adsObject, String url) {
        open(context, adsObject, url, null);
    }

    /**
     * With a video URL the landing page plays the ad's video above the page, from where the
     * ad's player stopped.
     */
    public static void open(Context context, AdsObject adsObject, String url, String videoUrl) {
        Intent intent = new Intent(context, ADBrowser.class);
        // The landing page reads the URL from the action.
        intent.setAction(url);
        intent.putExtra("datamodel", adsObject.toBinderHappy());
        intent.putExtra("iclicashsid", adsObject.getSearchID());
        intent.putExtra("playType", adsObject.getPlayType());
        intent.putExtra("mHaveClicked", adsObject.ismHaveClicked());
        intent.putExtra("clickTime", System.currentTimeMillis());
        if (!TextUtils.isEmpty(videoUrl)) {
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("play_time", adsObject.getPlayTime());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
