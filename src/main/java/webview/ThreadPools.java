package webview;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.Map;

import slot.SlotAccess;

/**
 * Opens a video ad's H5 URL (touch macros already filled in from the position map) in the
 * landing page that keeps playing the ad's video.
 */
public final class ThreadPools {

    public static void openInView(Context context, Map positionMap, AdsObject adsObject, String url, String videoUrl) {
        SlotAccess.open(context, adsObject, url, videoUrl);
    }
}
