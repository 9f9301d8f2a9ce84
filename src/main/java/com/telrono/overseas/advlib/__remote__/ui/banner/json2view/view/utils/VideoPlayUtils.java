package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.HashMap;

/**
 * Reports the end of an ad video's playback (see AdsViewUtils for the report's keys).
 */
public class VideoPlayUtils {

    /**
     * Playback paused, stopped or ran out.
     */
    public static void onPlayStopped(Context context, AdsObject adsObject) {
        AdsViewUtils.report(context, adsObject, "VIDEO_PLAY_STOP", new HashMap<>());
    }

    /**
     * The video played to its end.
     */
    public static void onPlayComplete(Context context, AdsObject adsObject) {
        AdsViewUtils.report(context, adsObject, "VIDEO_PLAY_COMPLETE", new HashMap<>());
    }
}
