package com.telrono.overseas.advlib.__remote__.framework.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers which ad installed a package, so that a later click that opens the installed app can
 * be reported against that ad.
 */
public class InstallClickReporter {

    public static final String PREFS_NAME = "qm_install_click";

    public static SharedPreferences prefs() {
        return AppContextUtils.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInstalledInfo(String packageName, int userId, int planId, int groupId, int ideaId) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        prefs().edit().putString(packageName, userId + "," + planId + "," + groupId + "," + ideaId).apply();
    }

    /**
     * Sends nothing for a package no ad installed.
     */
    public static void reportClick(String packageName, int clickType) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String info = prefs().getString(packageName, null);
        if (info == null) {
            return;
        }
        String[] ids = info.split(",");
        Map<String, String> map = new HashMap<>();
        map.put("op1", "INSTALL_APP_CLICK");
        map.put("opt_pkg", packageName);
        map.put("opt_click_type", String.valueOf(clickType));
        map.put("opt_user_id", ids[0]);
        map.put("opt_plan_id", ids[1]);
        map.put("opt_group_id", ids[2]);
        map.put("opt_ideaid", ids[3]);
        NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), null, "nsdk", map);
    }
}
