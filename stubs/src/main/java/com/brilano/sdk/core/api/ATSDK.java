/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import android.content.Context;

import java.util.Map;

/** Host entry: init with the app id and key. The stand-in loads no network code. */
public class ATSDK {
    public static final String VERSION = "0";
    public static Context context;
    public static String appId;
    public static String appKey;
    public static Map<String, Object> customMap;
    public static int gdprLevel;

    public static void init(Context ctx, String id, String key) {
        context = ctx;
        appId = id;
        appKey = key;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap = map;
    }

    public static void setGDPRUploadDataLevel(Context ctx, int level) {
        gdprLevel = level;
    }

    public static String getSDKVersionName() {
        return VERSION;
    }
}
