package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports about ad views. The video reports go out under "video" with the event in op1 and the
 * seconds played so far in op2; without an ad nothing is sent.
 */
public class AdsViewUtils {

    /**
     * Sends an operation report (op1 and its details in the map) for the ad. Without an ad nothing
     * is sent.
     */
    public static void reportEvent(Context context, AdsObject adsObject, Map<String, String> map) {
        if (adsObject != null && map != null) {
            NetworkReporter.reportMaterialEvent(context, adsObject, "nsdk", map);
        }
    }

    /**
     * Counts the click on a template view; a null node (a listener built without one) counts
     * nothing.
     */
    public static void onViewClick(Context context, IView iView) {
        if (iView != null) {
            ViewClickUtils.dispatchClick(context, iView);
        }
    }

    /**
     * Stamps the time the ad's video view starts being built.
     */
    public static void prepare(Context context, AdsObject adsObject) {
        if (adsObject != null) {
            adsObject.setInitViewTime(System.currentTimeMillis());
        }
    }

    /**
     * The sampled report of a deck starting to play; systemPlayer tells the MediaPlayer-backed
     * player from the others.
     */
    public static void onPlayStarted(Context context, AdsObject adsObject, boolean systemPlayer) {
        reportVideo(context, adsObject, "VIDEO_PLAY_SAMPLED", "opt_system_player", systemPlayer ? "1" : "0");
    }

    /**
     * The sampled report of the landing page's video starting; hasPlayer tells whether it had one.
     */
    public static void reportSampledPlay(Context context, AdsObject adsObject, boolean hasPlayer) {
        reportVideo(context, adsObject, "VIDEO_LANDING_PLAY_SAMPLED", "opt_has_player", hasPlayer ? "1" : "0");
    }

    /**
     * The video of the given hash has played long enough to count as seen.
     */
    public static void reportPlayExposure(Context context, AdsObject adsObject, int videoHashCode) {
        reportVideo(context, adsObject, "VIDEO_PLAY_EXPOSURE", "opt_video_hash", String.valueOf(videoHashCode));
    }

    /**
     * A playback session started; autoStart tells a start of its own from one the user asked for.
     * Extra keys, when given, go along.
     */
    public static void reportPlayStart(Context context, AdsObject adsObject, boolean autoStart, Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        map.put("opt_auto_start", autoStart ? "1" : "0");
        report(context, adsObject, "VIDEO_PLAY_START", map);
    }

    /**
     * The player went out of sight or off the window while showing the ad.
     */
    public static void releaseAdView(Context context, AdsObject adsObject) {
        report(context, adsObject, "VIDEO_VIEW_RELEASE", new HashMap<>());
    }

    /**
     * Playback is asked to start: the call time is stamped on the ad.
     */
    public static void startAdView(Context context, AdsObject adsObject) {
        if (adsObject != null) {
            adsObject.setCallStartTime(System.currentTimeMillis());
        }
    }

    public static void reportVideo(Context context, AdsObject adsObject, String op, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        report(context, adsObject, op, map);
    }

    public static void report(Context context, AdsObject adsObject, String op, Map<String, String> map) {
        if (adsObject == null) {
            return;
        }
        map.put("t", "video");
        map.put("op1", op);
        map.put("op2", String.valueOf(adsObject.getPlayTime()));
        NetworkReporter.reportMaterial(context, adsObject, map);
    }
}
