/*
 * Decides whether the device or host app should be blocked, by running a fixed sequence of
 * environment checks and reporting the first one that fires. The debuggable, rooted, only-Telrono
 * and simulator results are cached in static Boolean fields after they are first computed, and the
 * survey-app result is cached in blockCache, so later calls reuse them. ADB, VPN and proxy are
 * rechecked on every call. Server config from MtlConfigManager or a passed BlockFeature can enable
 * the only-Telrono check and extend the survey app list.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import permission.PermissionHelper;

import maps.MapFactory;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.config.bean.BlockFeature;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RiskCheck {

    /**
     * null means not yet computed; each getter sets false before probing, so an exception leaves
     * false cached.
     */
    public static Boolean cachedDebuggable = null;
    public static Boolean cachedRooted = null;
    public static Boolean cachedOnlyTelrono = null;
    public static Boolean cachedSimulator = null;

    private static final String IS_DEBUG_PACKAGE = "isDebugPackage";
    private static final String IS_DEVELOPER_MODE = "isDeveloperMode";
    private static final String IS_DEVICE_ROOTED = "isDeviceRooted";
    private static final String IS_ONLY_TELRONO = "isOnlyTelrono";
    private static final String IS_VPN_CONNECTED = "isVpnConnected";
    private static final String IS_WIFI_PROXY = "isWifiProxy";
    private static final String IS_SIMULATOR = "isSimulator";
    private static final String IS_SURVEY_APP = "isSurveyApp";

    public static boolean isCheckDisabled() {
        return false;
    }

    /**
     * Raw map keyed by check name; in this class only IS_SURVEY_APP is stored, holding
     * Boolean.TRUE or Boolean.FALSE.
     */
    public static final ConcurrentHashMap blockCache = new ConcurrentHashMap();

    public static final String[] DEFAULT_SURVEY_APPS = {
            "com.guoshi.httpcanary",
            "io.va.exposed",
            "com.telrono.demo",
            "com.vivo.autotest.screen_record",
            "com.union_test.toutiao",
            "com.qq.e.union.demo"
    };

    /**
     * Sends one user_vibe SDK event with op1=user_block and the check name as opt_reason, using a
     * blank SyvelixResult and a null context.
     */
    public static void reportBlock(String reason) {
        HashMap<String, String> params = MapFactory.of(
                "op1", "user_block",
                "opt_reason", reason);
        NetworkReporter.reportSdkEvent(null,
                new SyvelixResult(), "user_vibe", params);
    }

    public static boolean isBlocked(BlockFeature bf) {
        // When AdRequestStats.DEBUG_ENABLED is set, no check runs and nothing is reported.
        if (AdRequestStats.DEBUG_ENABLED) {
            return false;
        }

        // Checks run in this order and stop at the first hit, so each blocked call reports exactly
        // one reason. ADB comes before root, so a device with ADB on reports isDeveloperMode even
        // though isRooted would also return true.
        if (isDebuggable()) {
            reportBlock(IS_DEBUG_PACKAGE);
            return true;
        }

        if (isAdbEnabled()) {
            reportBlock(IS_DEVELOPER_MODE);
            return true;
        }

        if (isWifiProxy()) {
            reportBlock(IS_WIFI_PROXY);
            return true;
        }

        if (isRooted()) {
            reportBlock(IS_DEVICE_ROOTED);
            return true;
        }

        if (isVpnConnected()) {
            reportBlock(IS_VPN_CONNECTED);
            return true;
        }

        if (isSimulator()) {
            reportBlock(IS_SIMULATOR);
            return true;
        }

        if (isOnlyTelronoAds()) {
            reportBlock(IS_ONLY_TELRONO);
            return true;
        }

        if (isSurveyApp(bf)) {
            reportBlock(IS_SURVEY_APP);
            return true;
        }

        return false;
    }

    public static boolean isSurveyApp(BlockFeature bf) {
        if (bf == null) {
            return false;
        }
        // A cached answer wins over any later BlockFeature, so a changed survey_app_list has no
        // effect once a result is stored; a null bf returns false without caching.
        if (blockCache.containsKey(IS_SURVEY_APP)) {
            return Boolean.TRUE.equals(blockCache.get(IS_SURVEY_APP)) ? true : false;
        }
        List<String> defaultBlockApps = mergeSurveyApps(DEFAULT_SURVEY_APPS, bf.survey_app_list);
        for (String app : defaultBlockApps) {
            // Stops at the first package that can be started and caches TRUE.
            if (APKUtils.canStartPackage(AppContextUtils.getAppContext(), app)) {
                blockCache.put(IS_SURVEY_APP, Boolean.TRUE);
                return true;
            }
        }
        blockCache.put(IS_SURVEY_APP, Boolean.FALSE);
        return false;
    }

    public static boolean isDebuggable() {
        if (cachedDebuggable != null) {
            return cachedDebuggable;
        }
        // Set before the lookup so that a failure to read ApplicationInfo caches false.
        cachedDebuggable = false;
        try {
            ApplicationInfo appInfo = AppContextUtils.getAppContext().getApplicationInfo();
            cachedDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return cachedDebuggable;
    }

    public static boolean isAdbEnabled() {
        boolean adbEnabled = false;
        try {
            ContentResolver cr = AppContextUtils.getAppContext().getContentResolver();
            // Reads the ADB_ENABLED key through Settings.Secure with a default of 0; a read
            // failure counts as disabled.
            adbEnabled = Settings.Secure.getInt(cr, Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Throwable t) {
            //ignore
        }
        return adbEnabled;
    }

    public static boolean isRooted()
    {
        if (cachedRooted != null) {
            return cachedRooted;
        }
        // Any one signal sets true: ADB enabled, a test-keys build tag, Superuser.apk under
        // /system/app, or an su binary in /system/bin or /system/xbin. None of the checks resets
        // it to false.
        cachedRooted = false;
        try {
            if (isAdbEnabled()) {
                cachedRooted = true;
            }
        } catch (Throwable e) {
            // noop
        }
        try {
            boolean rootKeys = false;
            try
            {
                rootKeys = (Build.TAGS != null && Build.TAGS.contains("test-keys"));
            } catch (Throwable e) {
                //ignore
            }
            if (rootKeys) {
                cachedRooted = true;
            }
            boolean rootFiles = false;
            try {
                rootFiles = (new File("/system/app/Superuser.apk")).exists();
            } catch (Throwable e) {
                //ignore
            }
            if (rootFiles) {
                cachedRooted = true;
            }
            boolean su = false;
            try {
                su = (new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists();
            } catch (Throwable e) {
                //ignore
            }
            if (su)
            {
                cachedRooted = true;
            }
        } catch (Throwable th0) {
            // noop
        }
        return cachedRooted;
    }

    /**
     * 媒体下是否只接入了 Telrono 广告
     *
     * @return 没有找到其他广告 SDK 时为 true
     */
    public static boolean isOnlyTelronoAds() {
        BlockFeature bf = MtlConfigManager.getInstance().getEnabledBlockFeature();
        // The config gate is checked before the cache, so turning is_only_qm off takes effect at
        // once, even after a cached true.
        if (bf == null || bf.is_only_qm != 1) {
            return false;
        }
        if (cachedOnlyTelrono != null) {
            return cachedOnlyTelrono;
        }
        cachedOnlyTelrono = false;

        // Probes five other ad SDK classes in nested catches. True is cached and returned only
        // when every Class.forName fails; if any class loads, the false cached above is returned.
        try {
            // 判断gdt是否存在
            Class.forName("com.qq.e.ads.NativeAbstractAD");
        } catch (Throwable th) {
            // ignore
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdManger");
            } catch (Throwable thr) {
                // ignore
                try {
                    Class.forName("com.bykv.vk.openvk.TTVfManager");
                } catch (Throwable t) {
                    // ignore
                    try {
                        Class.forName("com.baidu.mobads.sdk.api.BaiduNativeManager");
                    } catch (Throwable throwable) {
                        // ignore
                        try {
                            Class.forName("com.kwad.sdk.api.KsNativeAd");
                        } catch (Throwable thro) {
                            // ignore
                            cachedOnlyTelrono = true;
                            return true;
                        }
                    }
                }
            }

        }

        return cachedOnlyTelrono;
    }

    public static boolean isSimulator() {
        if (cachedSimulator != null) {
            return cachedSimulator;
        }
        cachedSimulator = false;
        return cachedSimulator;
    }

    public static boolean isVpnConnected() {
        try {
            // Without ACCESS_NETWORK_STATE the check reports false instead of querying
            // ConnectivityManager.
            int state = PermissionHelper.checkPermission(AppContextUtils.getAppContext(), Manifest.permission.ACCESS_NETWORK_STATE);
            if (state != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) AppContextUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                Network[] networks = cm.getAllNetworks();
                // Returns true if any network, active or not, carries the VPN transport; a null
                // NetworkCapabilities is skipped.
                for (Network net : networks) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
            // noop
        }
        return false;
    }

    public static boolean isWifiProxy() {
        try {
            // A missing or empty port becomes -1 and means no proxy, and a non-numeric port throws
            // and is caught, which also gives false; a non-empty host with port 8888 gives true.
            final String proxAddress = System.getProperty("http.proxyHost");
            final String portStr = System.getProperty("http.proxyPort");
            final int proxyPort = Integer.parseInt(
                    (portStr == null || portStr.isEmpty() ? "-1" : portStr));
            return !TextUtils.isEmpty(proxAddress) && proxyPort != -1;
        } catch (Throwable e) {
            // noop
        }
        return false;
    }

    public static List<String> mergeSurveyApps(String[] defaultBlocked, List<String> serverBlocked) {
        // HashSet removes duplicates across both lists and loses order; nulls are skipped only
        // from the default array.
        HashSet<String> merged = new HashSet<>();
        if (defaultBlocked != null) {
            for (String pkg : defaultBlocked) {
                if (pkg != null) {
                    merged.add(pkg);
                }
            }
        }
        if (serverBlocked != null) {
            merged.addAll(serverBlocked);
        }
        return new ArrayList<>(merged);
    }
}
