package com.telrono.overseas.advlib.__remote__.framework.report;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sampled performance reports (resource downloads, render timing) and plain ad operation reports.
 */
public class ReportHelper {

    public static final String RENDER_VIEW_EVENT = "render_view";

    /**
     * Share of calls, in percent, for which nextRandom returns REPORT_ENABLED.
     */
    public static int samplePercent = 10;

    public static final Random random = new Random();

    /**
     * NetworkReporter.REPORT_ENABLED for a sampled call, else REPORT_DISABLED.
     */
    public static int nextRandom() {
        return random.nextInt(100) < samplePercent ? NetworkReporter.REPORT_ENABLED : NetworkReporter.REPORT_DISABLED;
    }

    public static boolean shouldSample() {
        return nextRandom() == NetworkReporter.REPORT_ENABLED;
    }

    public static void reportDownload(AdsObject adsObject, String event, String resType, String url, long costMs) {
        reportDownload(adsObject, event, resType, url, costMs, null);
    }

    /**
     * Reports one step (START, FINISH, FAIL) of a resource download with its duration.
     */
    public static void reportDownload(AdsObject adsObject, String event, String resType, String url, long costMs,
                                      Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        map.put("op1", "res_download");
        map.put("opt_event", event);
        map.put("opt_res_type", resType);
        map.put("opt_url", url);
        map.put("opt_cost", String.valueOf(costMs));
        send(adsObject, map);
    }

    /**
     * Reports how long a view took to render, counted from startTime.
     */
    public static void reportRenderViewAction(String event, long startTime, Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        map.put("op1", event);
        map.put("opt_cost", String.valueOf(System.currentTimeMillis() - startTime));
        send(null, map);
    }

    public static void report(Context context, AdsObject adsObject, String op) {
        Map<String, String> map = new HashMap<>();
        map.put("op1", op);
        NetworkReporter.reportMaterialEvent(context, adsObject, "nsdk", map);
    }

    private static void send(AdsObject adsObject, Map<String, String> map) {
        Context context = AppContextUtils.getAppContext();
        if (adsObject != null) {
            NetworkReporter.reportMaterialEvent(context, adsObject, "nsdk", map);
        } else {
            NetworkReporter.reportSdkEvent(context, null, "nsdk", map);
        }
    }
}
