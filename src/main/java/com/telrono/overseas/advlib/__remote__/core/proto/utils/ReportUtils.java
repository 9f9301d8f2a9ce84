/*
 * Assembles report URLs and the common query parameters sent with SDK event reports.
 * buildRequestParams gathers device, version, config and caller fields into a sorted map.
 * buildReportUrl or buildDefaultReportUrl then picks an endpoint and appends that map as a query,
 * and sendReport fires the result through NetworkReporter.trackClick. The endpoint depends on
 * whether debugging is off and AliCheatParams reports Base64 support, and the t argument selects
 * the business or the bidsdk endpoint.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import util.StringUtils2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker;
import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.CallbackRequest;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.open.AliCheatParams;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上报相关
 */
public class ReportUtils {
    public static final String VIDEO_REPORT_TYPE = "android_cpc_sdk_video";
    public static final String LOAD_REPORT_TYPE = "android_cpc_sdk_lpload";

    public static final String ERROR_REPORT_TYPE = "android_cpc_sdk_error";

    public static final String CUSTOM_REPORT_TYPE = "android_cpc_sdk_custom";

    /**
     * @param t 1 - 业务上报地址，其他 - bidsdk 上报地址
     */
    public static String buildReportUrl(int t, Map<String, String> params) {
        // Parameter maps that NetworkReporter marks as cpc SDK layer go to the fixed
        // urlBugManReportHttps endpoint with a plain query string. All others take the t-selected
        // endpoint, with buildQuery also receiving that base URL. Both results pass through
        // ServerHosts.at.
        if (NetworkReporter.isCpcSdkLayer(params)) {
            return com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(ICliFactory.urlBugManReportHttps + UrlUtils.buildQueryString(params));
        } else {
            String reportUrl = ReportUtils.getReportUrl(t);
            return com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(StringUtils2.newBuilder(reportUrl).append(UrlUtils.buildQuery(reportUrl, params)).toString());
        }
    }

    public static String buildDefaultReportUrl(Map<String, String> params) {
        // Always uses the type-1 endpoint from the New constant set; otherwise it matches the
        // non-cpc branch of buildReportUrl.
        String reportUrl = getReportUrlNew(1);
        return com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(StringUtils2.newBuilder(reportUrl).append(UrlUtils.buildQuery(reportUrl, params)).toString());
    }

    public static String getReportUrl(int t) {
        // A throw from AliCheatParams is treated as no Base64 support, which falls through to the
        // plain endpoints.
        boolean supportBase64 = false;
        try {
            supportBase64 = AliCheatParams.isSupportBase64();
        } catch (Throwable e) {
            //Ignore
        }
        // Encrypted endpoints are used only with debugging off and Base64 supported; t == 1 picks
        // the business URL, and any other value picks the bidsdk URL.
        if (!AdRequestStats.DEBUG_ENABLED && supportBase64) {// 是否用base64加密
            if (t == 1) {
                return ICliFactory.urlEncryptReport;
            }
            return ICliFactory.urlEncryptBidsdk;
        }
        if (t == 1) {
            return ICliFactory.urlReport;
        }
        return ICliFactory.urlReportBidsdk;
    }

    /**
     * Makes the same choice as getReportUrl, but from the New constant set.
     */
    public static String getReportUrlNew(int t) {
        boolean supportBase64 = false;
        try {
            supportBase64 = AliCheatParams.isSupportBase64();
        } catch (Throwable e) {
            //Ignore
        }
        if (!AdRequestStats.DEBUG_ENABLED && supportBase64) {// 是否用base64加密
            if (t == 1) {
                return ICliFactory.urlEncryptReportNew;
            }
            return ICliFactory.urlEncryptBidsdkNew;
        }
        if (t == 1) {
            return ICliFactory.urlReportNew;
        }
        return ICliFactory.urlReportBidsdkNew;
    }

    public static boolean isEncryptedUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        // Only the two encrypted endpoints returned by getReportUrl are recognised as prefixes,
        // not the New ones.
        return baseUrl.startsWith(ICliFactory.urlEncryptReport) || baseUrl.startsWith(ICliFactory.urlEncryptBidsdk);
    }

    public static void sendReport(Map<String, String> urls) throws IOException {
        // Always builds a type-1 URL; only the url field of the request is set.
        String url = buildReportUrl(1, urls);

        CallbackRequest request = new CallbackRequest();
        request.url = url;
        NetworkReporter.trackClick(request);
    }

    /**
     * 组装上报的公共参数，opts 依次放入 op1、op2 ...
     */
    public static Map<String, String> buildRequestParams(Context context, SyvelixResult syvelixResult, String type, Map<String, String> additional, String... opts) {
        // A null context falls back to the application context so screen size can still be read.
        // syvelixResult is dereferenced without a check and must not be null.
        if (context == null) {
            context = AppContextUtils.getAppContext();
        }
        String height = String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
        String width = String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
        // TreeMap keeps keys sorted, so the query order is stable regardless of insertion order.
        Map<String, String> params = new TreeMap<>();

        // additional goes in first so the fixed fields below override it. The exceptions are
        // adslot_id, opt_searchid and opt_mediation_country_code, which are only filled when
        // additional lacks them.
        if (additional != null && additional.size() > 0) {
            params.putAll(additional);
        }
        // opt_ideaid is always overwritten with the result code, even if additional supplied one.
        params.put("opt_ideaid", "" + syvelixResult.getCode());

        if (!params.containsKey("adslot_id")) {
            if (!TextUtils.isEmpty(syvelixResult.getExtra())) {
                params.put("adslot_id", syvelixResult.getExtra());
            }
        }
        if (!params.containsKey("opt_searchid")) {
            params.put("opt_searchid", syvelixResult.getMessage());
        }
        params.put("os", "Android");
        params.put("v", "1.6.0");
        params.put("sh", height);
        params.put("sw", width);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("opt_v", "1.053");
        params.put("opt_bootstrap_v", LibInit.aisdk_bootstrap_version);
        params.put("opt_remote_v_code", String.valueOf(LibInit.aisdk_whole_vc));
        params.put("opt_remote_v", LibInit.aisdk_whole_vn);

        // String.valueOf turns a null type into the text "null" rather than failing.
        params.put("t", String.valueOf(type));
        params.put("opt_app_pkgid", AdRequestStats.lastPlanId);
        params.put("opt_app_vn", AdRequestStats.userAgent);
        params.put("opt_app_vc", String.valueOf(AdRequestStats.adCounter));
        params.put("opt_is_fold", String.valueOf(AdRequestStats.paused));
        params.put("opt_is_pad", String.valueOf(AdRequestStats.loaded));
        params.put("opt_is_vpn", String.valueOf(AdRequestStats.maxClickCount));

        params.put("opt_bid_config_id", BiddingConfigManager.getInstance().getConfigMd5());
        params.put("opt_com_config_id", MtlConfigManager.getInstance().getConfigMd5());
        // opt_exp_id
        // 多个用半角逗号分隔，format示例：
        // opt_exp_id 1,2,3
        params.put("opt_exp_id", TextUtils.join(",", getExperimentIds().toArray()));
        params.put("opt_os_version", Build.VERSION.RELEASE);
        params.put("opt_hms_os_version", BuildInfo.getPlatformVersion());

        params.put("opt_overseas", "1");
        params.put("opt_gaid", AdRequestStats.sdkTag);
        params.put("opt_country_id", "" + MtlConfigManager.getCountryId());
        // ump状态
        params.put("opt_ump_status", String.valueOf(AdRequestStats.adState));

        // 进程id
        params.put("opt_process_id", AdRequestStats.appName);

        // 设备id
        params.put("opt_dorratix_user_id", AdRequestStats.DeviceIdentity.cachedDeviceId);

        // 用户是否在前台
        params.put("opt_is_foreground", AppUsageTracker.isForeground ? "1" : "0");

        // 媒体用户id
        if (ValueChecks.isNotBlankString(AdRequestStats.sdkName)) {
            params.put("opt_media_user_id", AdRequestStats.sdkName);
        }

        // 国家编码
        if (!params.containsKey("opt_mediation_country_code")) {
            // An empty value keeps the key present in the map when neither the caller nor an
            // earlier step set it.
            params.put("opt_mediation_country_code", "");
        }

        // Each vararg becomes op1, op2 and so on, in order, overriding any op keys from
        // additional: opts ("show", "3") gives op1=show, op2=3.
        if (opts != null) {
            for (int i = 0; i < opts.length; i++) {
                params.put("op" + (i + 1), opts[i]);
            }
        }

        // A failure here skips the remaining network type, brand and model fields but still
        // returns the map built so far.
        try {
            params.put("opt_nettype", String.valueOf(NetworkTypeUtils.getNetworkType()));
            String brand = Build.BRAND;
            if (brand != null) {
                params.put("opt_brand", brand);
            }
            String model = Build.MODEL;
            if (model != null) {
                params.put("opt_model", model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 实验配置id
     * 多个用半角逗号分隔，format示例：
     * opt_exp_id 1,2,3
     */
    public static List<Integer> getExperimentIds() {
        // Bidding ids come first, then experiment config ids. Duplicates are kept and empty
        // sources add nothing, so no ids yields an empty list.
        List<Integer> ids = new ArrayList<Integer>();
        // 添加竞价实验id
        List<Integer> biddingIds = BiddingConfigManager.getInstance().getCurrentIds();
        if (CollectionUtils.isNotEmptyCollection(biddingIds)) {
            ids.addAll(biddingIds);
        }

        // 添加实验配置id
        List<Integer> experimentIds = MtlConfigManager.getInstance().getCurrentExpIds();
        if (CollectionUtils.isNotEmptyCollection(experimentIds)) {
            ids.addAll(experimentIds);
        }

        return ids;
    }

}
