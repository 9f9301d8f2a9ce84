/*
 * Builds the parameter maps for syvelix video events and sends each one through
 * NetworkReporter.reportMaterial. Every report starts from buildReportParams, which adds the
 * module tag, app name, package and an orientation flag, and then adds the event name under op1.
 * The play variants also add play time and total time and, when given, the click type; the end
 * variant adds an is-play-end flag.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.Map;

public class SyvelixVideoReporter {
    /**
     * These event names are the values sent under op1.
     */
    public static final String EVENT_BEGIN_PLAY_LOAD_TIME = "BEGIN_PLAY_LOAD_TIME";
    public static final String EVENT_CLICK_LOADING_ERROR_BACK_BUTTON = "CLICK_LOADING_ERROR_BACK_BUTTON";
    public static final String EVENT_CLICK_VIDEO_TO_LANDPAGE = "CLICK_VIDEO_TO_LANDPAGE";
    public static final String EVENT_CONVERSION_CLICK = "CONVERSION_CLICK";
    public static final String EVENT_EXIT_DIALOG_CANCEL = "EXIT_DIALOG_CANCEL";
    public static final String EVENT_EXIT_DIALOG_EXIT = "EXIT_DIALOG_EXIT";
    public static final String EVENT_EXIT_DIALOG_SHOW = "EXIT_DIALOG_SHOW";
    public static final String EVENT_FLOAT_CLOSE_CLICK = "FLOAT_CLOSE_CLICK";
    public static final String EVENT_FLOAT_WINDOW_SHOW = "FLOAT_WINDOW_SHOW";
    public static final String EVENT_OPEN_APP_SUCCESS = "OPEN_APP_SUCCESS";
    public static final String EVENT_PLUS_AUTO_LANDPAGE = "PLUS_AUTO_LANDPAGE";
    public static final String EVENT_SHOW_LOADING_ERROR = "SHOW_LOADING_ERROR";
    public static final String EVENT_VIDEO_CLOSE = "VIDEO_CLOSE";
    public static final String EVENT_VIDEO_END_FRAME_SHOW = "VIDEO_END_FRAME_SHOW";
    public static final String EVENT_VIDEO_REPLAY_CLICK = "VIDEO_REPLAY_CLICK";
    public static final String EVENT_VIDEO_SHOW = "VIDEO_SHOW";
    /**
     * Sent under key "t" to mark every report from this module.
     */
    public static final String MODULE_SYVELIX_VIDEO = "syvelix_video";

    /**
     * A null ad gives an empty builder, so the report still carries op1 but no module or app
     * fields.
     */
    public static CollectionBuilders.MapBuilder buildReportParams(AdsObject adsObject) {
        if (adsObject == null) {
            return new CollectionBuilders.MapBuilder<>();
        }
        CollectionBuilders.MapBuilder builder = new CollectionBuilders.MapBuilder<>().append("t", MODULE_SYVELIX_VIDEO).append("opt_appname", adsObject.getAppName()).append("opt_packagename", adsObject.getPackageName());
        NativeMaterial nativeMaterial = adsObject.native_material;
        // opt_style is "1" when the material is taller than wide: 720x1280 gives "1", while
        // 100x100 or 1280x720 gives "0".
        return builder.append("opt_style", toFlagString(nativeMaterial.width < nativeMaterial.height));
    }

    public static void reportEvent(Context context, AdsObject adsObject, String event) {
        NetworkReporter.reportMaterial(context, adsObject, buildReportParams(adsObject).append("op1", event).getMap());
    }

    public static void reportEventWithParams(Context context, AdsObject adsObject, String event, Map<String, String> params) {
        // Extra params are appended after the base fields and op1.
        NetworkReporter.reportMaterial(context, adsObject, buildReportParams(adsObject).append("op1", event).append(params).getMap());
    }

    public static void reportPlayEndEvent(Context context, AdsObject adsObject, String event, int playTime, int totalTime, boolean isPlayEnd, String clickType) {
        // Times are sent as decimal strings. isPlayEnd is appended as a Boolean object, not as
        // text.
        Map map = buildReportParams(adsObject).append("op1", event).append("opt_playTime", "" + playTime).append("opt_totalTime", "" + totalTime).append("opt_isPlayEnd", Boolean.valueOf(isPlayEnd)).getMap();
        // The click type is added only when non-empty, by writing into the map returned by getMap.
        if (!TextUtils.isEmpty(clickType)) {
            map.put("opt_clickType", clickType);
        }
        NetworkReporter.reportMaterial(context, adsObject, map);
    }

    public static void reportPlayEvent(Context context, AdsObject adsObject, String event, int playTime, int totalTime, String clickType) {
        Map map = buildReportParams(adsObject).append("op1", event).append("opt_playTime", "" + playTime).append("opt_totalTime", "" + totalTime).getMap();
        if (!TextUtils.isEmpty(clickType)) {
            map.put("opt_clickType", clickType);
        }
        NetworkReporter.reportMaterial(context, adsObject, map);
    }

    /**
     * Turns a flag into "1" for true and "0" for false, the form used for opt_style.
     */
    public static String toFlagString(boolean flag) {
        return flag ? "1" : "0";
    }
}
