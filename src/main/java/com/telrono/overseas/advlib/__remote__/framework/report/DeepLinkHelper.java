/*
 * Opens an ad's deep link and reports the outcome, choosing a path by the material's ad_src. Code
 * 7 goes to ClickIdTracker, whose report URLs need a click id that collectAdClickId scraped
 * earlier for the same search id; if that id is not stored yet, the report is retried on a delay.
 * Codes 22 and 62 go to DeepLinkJumper, which sends the raw URL lists at once and schedules a
 * follow-up task. Any other code only opens the link and calls the ad's own click report. The
 * click id map and report flags are static, so every ad in the process shares them.
 */
package com.telrono.overseas.advlib.__remote__.framework.report;

import android.content.Context;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeepLinkHandler;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.RegexUtils;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.List;
import java.util.regex.Matcher;

import collection.CompactArrayMap;

public class DeepLinkHelper {

    /**
     * Values of the material's ad_src field that select a reporting path.
     */
    public static final int AD_SRC_CODE_1 = 1;
    public static final int AD_SRC_CODE_28 = 28;
    public static final int AD_SRC_CODE_22 = 22;
    public static final int AD_SRC_CODE_62 = 62;
    public static final int AD_SRC_CODE_7 = 7;
    public static final int AD_SRC_CODE_49 = 49;

    /**
     * collectAdClickId only scans pages whose URL contains this substring.
     */
    public static final String GDT_DOMAIN = ".gdt.qq.com";

    public static final String CLICK_DSP_FLAG_KEY = "CLICK_DSP_FLAG";


    /**
     * Default report: sends every URL in the list with the ad's global receive header;
     * ClickIdTracker adds overloads that substitute a click id first.
     */
    public static class ReportBase {
        public static void reportDpMsg(AdsObject adsObject, List<String> dsp_click) {
            NetworkReporter.reportUrlListWithParams(adsObject.getGlobalRcvHeader(), dsp_click);
        }
    }

    /**
     * Resolvability is checked before anything is reported, so each call sends exactly one of
     * dp_uninstalled or dp_installed. The declared NoSuchMaterialException propagates to
     * openDeepLink, which catches it and returns false.
     */
    public static class DeepLinkJumper extends ReportBase {
        public static boolean jump(Context context, AdsObject adsObject, String deeplink) throws NoSuchMaterialException {
            // No dealer could handle such questionable url,
            if (!APKUtils.isResolvableInstalledPackage(context, deeplink)) {
                AdxLogger.error("ImageAndText", "No dealer could handle deeplink \"" + deeplink + "\"!");
                AdxLogger.error("ImageAndText", "give up, fallback to default url");
                reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_uninstalled);
                return false;
            } else {
                reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_installed);
                //Start the activity with this intent for deep link
                DeepLinkHandler.openUrlDirectly(context, deeplink, adsObject);
                // DpReportTask for this ad runs five seconds after the link is opened; the delay
                // is in milliseconds.
                ThreadHelper.postDelayed2(new DpReportTask(adsObject), 5000L);
                return true;
            }
        }
    }

    /**
     * Click id reporting for ad_src 7, keyed by the ad's search id.
     */
    public static class ClickIdTracker extends ReportBase {
        public static final String UNINSTALL_REPORT_KEY = "REPORT_UNINSTALL";
        public static final String INSTALL_REPORT_KEY = "REPORT_INSTALL";
        public static final String DP_CLICK_REPORT_KEY = "REPORT_DP_CLK";

        /**
         * Search id to scraped click id; filled by fillAdClickId and cleared per search id by
         * removeAdClickId.
         */
        @SuppressWarnings("SpellCheckingInspection")
        public static CompactArrayMap<String, String> clickIdMap = new CompactArrayMap<>(0);

        /**
         * Which of the three reports has gone out since the map entry was last cleared; one set of
         * flags serves all search ids.
         */
        @SuppressWarnings("SpellCheckingInspection")
        public static CompactArrayMap<String, Boolean> reportFlags;

        static {
            // All three keys start as false so the Boolean unboxing in removeAdClickId always
            // finds a value.
            PriorityTask flags = new PriorityTask(0);
            flags.put(UNINSTALL_REPORT_KEY, false);
            flags.put(INSTALL_REPORT_KEY, false);
            flags.put(DP_CLICK_REPORT_KEY, false);
            reportFlags = flags;
        }

        /**
         * The install report comes before the link is opened and the dp_clk report after it. When
         * the click id is already stored, the entry survives the install report, so the dp_clk
         * report can use the same id. openDeepLink catches whatever this throws.
         */
        public static boolean doJump(Context context, AdsObject adsObject, String deepLink) throws Throwable {
            //No dealer could handle such questionable url,
            if (!APKUtils.isResolvableInstalledPackage(context, deepLink)) {
                reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_uninstalled, UNINSTALL_REPORT_KEY);
                return false;
            } else {
                //Start the activity with this intent for deep link
                reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_installed, INSTALL_REPORT_KEY);
                DeepLinkHandler.openUrlDirectly(context, deepLink, adsObject);
                reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_clk, DP_CLICK_REPORT_KEY);
                return true;
            }
        }


        /**
         * Collects the first non-empty qz_gdt click id found in the content, keyed by search id.
         */
        @SuppressWarnings("unused")
        public static void fillAdClickId(String url, String content, String searchId) {
            // The first id stored for a search id wins; later pages for that id are ignored until
            // removeAdClickId clears the entry.
            if (!clickIdMap.containsKey(searchId)) {
                // The lookbehind and lookahead keep only the value, and the lazy match stops at
                // the first '&', double quote or end of input. For 'x?qz_gdt=abc&y=1' the match is
                // abc; for 'qz_gdt=&qz_gdt=def' the first match is empty, so the loop moves on and
                // keeps def.
                Matcher myMatcher = RegexUtils.matcherOf("(?<=qz_gdt=).*?(?=&|\"|$)", content);
                while (myMatcher.find()) {
                    String value = myMatcher.group();
                    if (!TextUtils.isEmpty(value)) {
                        clickIdMap.put(searchId, value);
                        break;
                    }
                }
            }
        }

        /**
         * Clears the entry only after a complete cycle: the uninstall report alone, or both the
         * install and dp-click reports. With INSTALL true and DP_CLK false it returns early and
         * keeps the click id. Clearing resets all three shared flags, not just those of this
         * search id.
         */
        public static void removeAdClickId(String searchId) {
            if (!reportFlags.get(UNINSTALL_REPORT_KEY) && !(reportFlags.get(INSTALL_REPORT_KEY) && reportFlags.get(DP_CLICK_REPORT_KEY)))
                return;
            clickIdMap.remove(searchId);
            reportFlags.put(UNINSTALL_REPORT_KEY, false);
            reportFlags.put(INSTALL_REPORT_KEY, false);
            reportFlags.put(DP_CLICK_REPORT_KEY, false);
        }

        /**
         * Used by doJump: takes the search id from the ad and starts at attempt count 0.
         */
        public static void reportDpMsg(AdsObject adsObject, List<String> dpMsgUrl, String flagKey) {
            reportDpMsg(adsObject, adsObject.getSearchID(), dpMsgUrl, flagKey, 0);
        }

        /**
         * Sends one request per URL with __CLICK_ID__ replaced by the stored id; a
         * NoSuchMaterialException on one URL is printed and the remaining URLs are still sent.
         * Without a stored id, it schedules DpMsgReportTask with the same arguments.
         */
        public static void reportDpMsg(AdsObject adsObject, String searchId, List<String> dpMsgUrl, String flagKey, int reportCount) {
            // Any count from 0 to 4 gets through, and the delay below grows with it: 200 ms at 0,
            // 600 ms at 2, 1000 ms at 4.
            if (reportCount > 4) {
                return;
            }
            if (clickIdMap.containsKey(searchId)) {
                String clickId = clickIdMap.get(searchId);
                for (String dpMsgStr : dpMsgUrl) {
                    // The click id is quoted as a regex replacement string, so any '$' or '\' in it
                    // is taken literally by replaceAll.
                    dpMsgStr = dpMsgStr.replaceAll("__CLICK_ID__", Matcher.quoteReplacement(clickId));
                    String[] array = {dpMsgStr};
                    try {
                        NetworkReporter.reportUrlsWithParams(adsObject.getNativeMaterial().getFilterHeader(), array);
                    } catch (NoSuchMaterialException e) {
                        e.printStackTrace();
                    }
                }
                // The flag is set after the requests are issued, and removeAdClickId then decides
                // whether the entry can go.
                reportFlags.put(flagKey, true);
                removeAdClickId(searchId);
            } else {
                // Click id not collected yet, retry later with a growing delay
                ThreadHelper.postDelayed2(
                        new DpMsgReportTask(adsObject, searchId, dpMsgUrl, flagKey, reportCount),
                        200 + reportCount * 200
                );
            }
        }

    }


    /**
     * True only for a non-null ad with non-null native material whose ad_src is 7, 22 or 62.
     */
    public static boolean isDeepLinkAd(AdsObject adsObject) {
        return adsObject != null &&
                adsObject.native_material != null &&
                (adsObject.native_material.ad_src == AD_SRC_CODE_7 ||
                        adsObject.native_material.ad_src == AD_SRC_CODE_22 ||
                        adsObject.native_material.ad_src == AD_SRC_CODE_62)
                ;
    }

    /**
     * Any Throwable, including one from a null ad or material at the switch, is printed and
     * returned as false, so this method never throws.
     */
    public static boolean openDeepLink(Context context, AdsObject ADsObject, String deepLinkUrl) {
        try {
            switch (ADsObject.native_material.ad_src) {
                case AD_SRC_CODE_7:
                    return ClickIdTracker.doJump(context, ADsObject, deepLinkUrl);
                case AD_SRC_CODE_22:
                case AD_SRC_CODE_62:
                    return DeepLinkJumper.jump(context, ADsObject, deepLinkUrl);
                // Opens the link without sending the URL-list reports and uses the ad's own dp
                // click report instead.
                default:
                    // No dealer could handle such questionable url,
                    if (!APKUtils.isResolvableInstalledPackage(context, deepLinkUrl)) {
                        AdxLogger.error("ImageAndText", "No dealer could handle deeplink \"" + deepLinkUrl + "\"!");
                        AdxLogger.error("ImageAndText", "give up, fallback to default url");
                        return false;
                    } else {
                        //Start the activity with this intent for deep link
                        DeepLinkHandler.openUrlDirectly(context, deepLinkUrl, ADsObject);
                        ADsObject.onDpClickedReport();
                        return true;
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Does nothing for an empty search id, an empty URL or a URL outside GDT_DOMAIN; the content
     * is scanned only when all three checks pass.
     */
    public static void collectAdClickId(String url, String content, String searchId) {
        if (!TextUtils.isEmpty(searchId) && !TextUtils.isEmpty(url)) {
            if (url.contains(GDT_DOMAIN)) {
                ClickIdTracker.fillAdClickId(url, content, searchId);
            }
        }
    }

}
