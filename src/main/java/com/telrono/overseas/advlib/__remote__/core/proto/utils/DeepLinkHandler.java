package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import maps.MapFactory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.ImageDownloader;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.framework.report.DeepLinkHelper;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkHandler {
    /**
     * Event names passed as the third argument of AsyncRcvReport; in this file only NULL_URL and
     * UNREACHABLE are sent.
     */
    public static final String TRIGGERED = "DEEPLINK_TRIGGERED";
    public static final String ONE_SECOND = "DEEPLINK_ONE_SECONDS";
    public static final String FIVE_SECONDS = "DEEPLINK_FIVE_SECONDS";
    public static final String TEN_SECONDS = "DEEPLINK_TEN_SECONDS";
    public static final String FIFTEEN_SECONDS = "DEEPLINK_FIFTEEN_SECONDS";
    public static final String SUCCESS = "DEEPLINK_SUCCESS";
    public static final String UNREACHABLE = "DEEPLINK_UNREACHABLE";
    public static final String NULL_URL = "DEEPLINK_NULL";
    public static final String ENTER_FOREGROUND = "DEEPLINK_ENTER_FOREGROUND";
    /**
     * One shared instance is returned on every failure path, so callers must not change its public
     * fields.
     */
    public static final DeepLinkResult EMPTY_RESULT = new DeepLinkResult(false, null);


    public static class DeepLinkResult {
        public DeepLinkResult(boolean success, String url) {
            this.success = success;
            this.url = url;
        }
        public boolean success;
        public String url;
    }


    /**
     * 处理点击后的deeplink逻辑：dp_url为空时使用c_url。
     */
    public static DeepLinkResult handleDeepLinkClick(Context context, AdsObject adsObject) {
        // Stays null when the material lookup throws, so the open attempt below is skipped and the
        // result is success false with a null url.
        String originDeeplink = null;
        try {
            originDeeplink = adsObject.getNativeMaterial().dp_url;
            if (TextUtils.isEmpty(originDeeplink)) {
                originDeeplink = adsObject.getNativeMaterial().c_url;
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
            BugReporter.reportNsdkError(ImageDownloader.class,"NoSuchMaterialException_ICliUtils_aiclkdpHandle", String.valueOf(e.getMessage()), e);
        }

        boolean success = false;
        if (!TextUtils.isEmpty(originDeeplink) && DeepLinkHandler.tryOpenDeepLink(context, originDeeplink, adsObject)) {
            success = true;
        }

        return new DeepLinkResult(success, originDeeplink);
    }

    public static DeepLinkResult handleDeepLink(Context context, AdsObject adsObject) {
        if (adsObject == null || context == null) {
            return EMPTY_RESULT ;
        }
        try {
            String deepLink = adsObject.getNativeMaterial().dp_url;
            //deeplink和应用市场deeplink都为空时上报错误事件
            if (TextUtils.isEmpty(deepLink) && TextUtils.isEmpty(adsObject.getMarketDpUrl())) {
                adsObject.AsyncRcvReport(context, "clkmagic2", NULL_URL);
                return EMPTY_RESULT ;
            }
            // Market deep-link ads with this feature flag stop here with no report, unlike the
            // empty-link case above.
            if (adsObject.isMarketDeepLink() && adsObject.hasExpFeature("104968")) {
                return EMPTY_RESULT ;
            }
            boolean tryOpenSuccess = DeepLinkHandler.tryOpenDeepLink(context, deepLink, adsObject);
            if (tryOpenSuccess) {
                return new DeepLinkResult(true, deepLink);
            } else if (DeepLinkHelper.isDeepLinkAd(adsObject)) {
                return new DeepLinkResult(DeepLinkHelper.openDeepLink(context, adsObject, deepLink), deepLink);
            } else if (!APKUtils.isResolvableInstalledPackage(context, deepLink)) {
                //无法解析时尝试应用市场deeplink
                if (adsObject.isNewMarketDp() && !adsObject.hasExpFeature("104968")) {
                    deepLink = adsObject.getMarketDpUrl();
                    if (APKUtils.isResolvableInstalledPackage(context, deepLink)) {
                        // openUrlDirectly swallows launch errors, so the click report and the
                        // success result follow whenever the link resolves.
                        DeepLinkHandler.openUrlDirectly(context, deepLink, adsObject);
                        adsObject.onDpClickedReport();
                        return new DeepLinkResult(true, deepLink);
                    }
                    adsObject.AsyncRcvReport(context, "clkmagic2", DeepLinkHandler.UNREACHABLE);
                    return EMPTY_RESULT ;
                }
                AdxLogger.error("ImageAndText","No dealer could handle deeplink \"" + deepLink + "\"!");
                adsObject.AsyncRcvReport(context, "clkmagic2", DeepLinkHandler.UNREACHABLE);
                return EMPTY_RESULT ;
            } else {
                DeepLinkHandler.openUrlDirectly(context, deepLink, adsObject);
                adsObject.onDpClickedReport();
                return new DeepLinkResult(true, deepLink);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return EMPTY_RESULT ;
    }

    /**
     * 上报应用市场触发，并记录包名对应的搜索ID和创意ID
     */
    public static void recordPendingDownload(Context context, AdsObject adsObject) {
        if (context == null || adsObject == null) {
            return;
        }
        // The apkdown event goes out before any package lookup, so it is sent even when no package
        // name is found.
        HashMap<String, String> additions = MapFactory.of("op1", "lp_market_triggered");
        NetworkReporter.reportSdkEvent(context, adsObject.getTraceRcvBean(), "apkdown", additions);
        String appPkgName = adsObject.getPackageName();
        String deeplink = null;
        try {
            deeplink = adsObject.getNativeMaterial().dp_url;
        } catch (Exception e) {}
        if (TextUtils.isEmpty(appPkgName) && !TextUtils.isEmpty(deeplink)) {
            // The identifier is extracted from dp_url only when the ad carries no package name of
            // its own.
            appPkgName = APKUtils.extractIdentifier(deeplink);
        }
        if (!TextUtils.isEmpty(appPkgName)) {
            Map<String, String> pkgNamesMap = AdRequestStats.loadTags;
            // Two entries per package: the name maps to the search ID and name plus ideaId to the
            // idea ID, e.g. com.a.b and com.a.bideaId; a repeat for the same package overwrites
            // both.
            pkgNamesMap.put(appPkgName, adsObject.getSearchID());
            pkgNamesMap.put(appPkgName + "ideaId", String.valueOf(adsObject.getIdeaId()));
        }
    }

    public static boolean tryOpenDeepLink(Context context, String url, AdsObject adsObject) {
        try {
            if (url.startsWith("aiclkdp://")) {
                Map<String, Object> arguments = new CollectionBuilders.MapBuilder()
                        .append("source", adsObject.getAdslotId())
                        .append("feature_id", adsObject.getExpFeature())
                        .getMap();
                Intent intent = APKUtils.decodeDeepLink(context, url, arguments);
                if (intent != null) {
                    intent.putExtra("datamodel", adsObject.toBinderHappy());
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception ex) {
            BugReporter.reportNsdkError(DeepLinkHandler.class,"exp_ICliUtils_aiclkdpHandle", String.valueOf(ex.getMessage()), ex);

            ex.printStackTrace();
        }
        return false;
    }

    public static Intent buildViewIntent(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(268435456);
        intent.setData(uri);
        return intent;
    }

    /**
     * Launch failures are swallowed, so callers cannot tell whether an activity actually started.
     */
    public static void openUrlDirectly(Context context, String url, AdsObject adsObject) {
        try {
            if (context != null && !TextUtils.isEmpty(url)) {
                context.startActivity(buildViewIntent(url));
            }
        } catch (Throwable ignored) {}
    }
}
