/*
 * Turns download lifecycle events into material reports. buildReportParams collects the ad's
 * package, app name, slot, url, play type and click flag into a sorted map. reportEvent adds the
 * op1 event name and any extra fields, then sends the map through NetworkReporter.
 * reportDownloadEvent also saves install info when the event is a package add, and
 * reportDownloadError attaches the message under opt_error_msg.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.framework.report.InstallClickReporter;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DownloadReporter {

    public static final String TYPE_APK_DOWN = "apkdown";
    public static final String PARSING_NAME_ERROR_MSG = "MSG_PARSING_NAME_ERROR";

    /**
     * Drops reports for ads without native_material, which buildReportParams reads. Extra fields
     * are added after op1, so an extra map containing op1 or any base key overrides that value.
     */
    public static void reportEvent(AdsObject exBrandInfo, String op1, Map<String, String> extInformationMap) {

        if (exBrandInfo == null || exBrandInfo.native_material == null)
            return;

        Map<String, String> info = buildReportParams(exBrandInfo);
        info.put("op1", op1);

        if (CollectionUtils.isNotEmpty(extInformationMap)) {
            info.putAll(extInformationMap);
        }
        NetworkReporter.reportMaterial(AppContextUtils.getAppContext(), exBrandInfo, info);
    }


    public static void reportDownloadEvent(AdsObject exBrandInfo, String op1) {
        // Install details are saved before the report is sent, and only for the package-added
        // event.
        if (op1.equals(DownloadMan2.EVENT_DOWNLOAD_PKGADDED) && exBrandInfo != null && exBrandInfo.native_material != null) {//安装成功
            InstallClickReporter.saveInstalledInfo(exBrandInfo.getPackageName(), exBrandInfo.native_material.user_id
                    , exBrandInfo.native_material.planId, exBrandInfo.native_material.groupId, exBrandInfo.native_material.idea_id);
        }

        reportEvent(exBrandInfo, op1, null);
    }

    public static void reportDownloadError(AdsObject exBrandInfo, String errorMsg) {

        Map<String, String> exMap = new HashMap<>();
        exMap.put("opt_error_msg", errorMsg);
        reportEvent(exBrandInfo, DownloadMan2.EVENT_DOWNLOAD_ERROR, exMap);
    }



    public static Map<String, String> buildReportParams(AdsObject exBrandInfo) {
        // A TreeMap keeps the parameters in key order, so they iterate in the same order on every
        // report.
        TreeMap extParams = new TreeMap();
        extParams.put("t", TYPE_APK_DOWN);
        extParams.put("opt_package", exBrandInfo.getPackageName());
        extParams.put("opt_appname", exBrandInfo.getAppName());
        // For interaction type 1, the stashed landing-page url replaces c_url even when that url
        // is empty.
        String cUrl = exBrandInfo.native_material.c_url;

        // landing-page downloads report the landing page's download url
        if (exBrandInfo.getInteractionType() == 1) {
            cUrl = exBrandInfo.getStash("landpage_download_url", "");
        }

        extParams.put("opt_adslot_id", exBrandInfo.getAdslotId());
        extParams.put("opt_url", cUrl);
        extParams.put("opt_play_type", exBrandInfo.getPlayType());
        extParams.put("opt_ishaveclick", exBrandInfo.ismHaveClicked() + "");
        return extParams;
    }
}
