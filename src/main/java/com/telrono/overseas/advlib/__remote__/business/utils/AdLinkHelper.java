/*
 * Records which package an auto-download belongs to, spots store URLs, launches an installed app,
 * and reads the id query parameter from a link. startAutoDownload stores the ad's search ID and
 * idea ID under the package name in the shared AdRequestStats showTags and clickTags maps. The
 * methods keep no state of their own.
 */
package com.telrono.overseas.advlib.__remote__.business.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdLinkHelper {
    public static void startAutoDownload(AdsObject adData, String url) {
        String appPackageName = adData.getPackageName();
        // 如果没有返回appPackageName，尝试从url中解析
        if (TextUtils.isEmpty(appPackageName)) {
            Pattern pattern = Pattern.compile("([a-zA-Z_][a-zA-Z0-9_]*[.])*([a-zA-Z_][a-zA-Z0-9_]*)$");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                appPackageName = matcher.group();
            }
        }
        if (!TextUtils.isEmpty(appPackageName)) {
            // Show tags are written for every ad with a known package. The idea key uses "ideaid"
            // here but "ideaId" in clickTags, so readers of each map must use its exact spelling.
            AdRequestStats.showTags.put(appPackageName, adData.getSearchID());
            AdRequestStats.showTags.put(appPackageName + "ideaid", String.valueOf(adData.getIdeaId()));
            // Only ads with this experiment feature get the start-download report and the click
            // tags.
            if (adData.hasExpFeature("592054")) {
                AdxLogger.logAll("marketDownLoad");
                // 上报下载开始
                SyvelixResult result = new SyvelixResult(adData.getSearchID(), adData.getIdeaId());
                NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), result, "auto_open",
                        new CollectionBuilders.MapBuilder()
                                .append("op1", "auto_open_start_download")
                                .append("opt_task","2")
                                .getMap());
                // Clearing first leaves clickTags holding only this ad's entries.
                AdRequestStats.clickTags.clear();
                AdRequestStats.clickTags.put(appPackageName, adData.getSearchID());
                AdRequestStats.clickTags.put(appPackageName + "ideaId", String.valueOf(adData.getIdeaId()));
                AdRequestStats.clickTags.put(appPackageName + "dpUrl", url);
            }
        }
    }

    public static boolean isMarketUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("play.google.com/store/apps/details") || url.contains("market://"));
    }

    public static boolean openStoreLink(Context context, AdsObject adData, boolean isDpDeepLinkSuc, String appPackageName) {
        // Returns false without launching when the deep link failed or the package cannot be
        // started. Otherwise it opens the app's launch intent, not a store page, and reports an
        // app open and a download click.
        if (!isDpDeepLinkSuc || !APKUtils.canStartPackage(context, appPackageName)) {
            return false;
        } else {
            try {
                context.startActivity(APKUtils.createLaunchIntent(context, appPackageName));
                AdReporter.reportAppOpened(context, adData);
                // clicked
                AdReporter.reportDownloadClick(adData, "click_package_name");
                return true;
            } catch (Throwable th) {
                // Eat it
                return false;
            }
        }
    }

    public static String extractIdParam(String scheme) {
        try {
            URI uri = new URI(scheme);
            String paramList = uri.getQuery();
            String[] params = paramList.split("&");
            for (String str : params) {
                String[] keyValueList = str.split("=");
                if (keyValueList.length == 2 && keyValueList[0].equals("id")) {
                    return keyValueList[1];
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
