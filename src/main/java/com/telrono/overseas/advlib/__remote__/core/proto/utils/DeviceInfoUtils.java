/*
 * Gathers device details into static fields of AdRequestStats and caches some of them in
 * KeyValueStore. initDeviceInfo runs under the class lock and, unless skipDeviceIds is set, calls
 * loadDeviceIds to sync the cached ids. fetchAdvertisingId prefers an id passed through QMConfig
 * over the Google advertising id, and records the limit-tracking flag and Play services
 * availability. getScreenHeight and getDeviceIdentifier compute their value once and keep it in
 * AdRequestStats for later calls.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.appevents.KeyValueStore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.telrono.overseas.advlib.__remote__.business.utils.SessionId;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.core.ImageDownloader;
import com.telrono.overseas.advlib.core.QMConfig;

public class DeviceInfoUtils {


    /****************************采集设备信息******************************************/
    public static void loadDeviceIds() {
        try {
            // If adCreative is empty it takes KeyValueStore.getString("sp_dev_android_id"); otherwise its current
            // value goes to KeyValueStore.putString under that key.
            if (TextUtils.isEmpty(AdRequestStats.adCreative)) { // load aid from local
                AdRequestStats.adCreative = KeyValueStore.getString("sp_dev_android_id");
            } else { // save aid to local
                String aid = AdRequestStats.adCreative;
                KeyValueStore.putString("sp_dev_android_id", aid);
                if (!TextUtils.isEmpty(aid)) {
                    AdRequestStats.adCreative = aid;
                }
            }

            // sdkTag is only read from the cache here; fetchAdvertisingId is what writes it back.
            if (TextUtils.isEmpty(AdRequestStats.sdkTag)) { // load aaid from local
                AdRequestStats.sdkTag = KeyValueStore.getString("sp_dev_ga_id");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // load aid from local
            AdRequestStats.adCreative = KeyValueStore.getString("sp_dev_android_id");
            AdRequestStats.sdkTag = KeyValueStore.getString("sp_dev_ga_id");
            BugReporter.reportClassError(ImageDownloader.class, "exp_ICliUtils_acquireDeviceID", e);
        }

    }

    public static void fetchAdvertisingId(Context context, QMConfig config) {
        // When skipDeviceIds is set nothing here runs, so adAllowed and limitAdTracking keep their
        // previous values.
        if (!AdRequestStats.skipDeviceIds) {
            String mediaAaid = "";
            //平台透传的aaid
            try {
                // A null config or custom control throws here and is swallowed, leaving mediaAaid
                // empty.
                mediaAaid = config.getCustomControl().getAdvertisingId();
            } catch (Throwable t) {
            }
            String aaid = mediaAaid;
            // A non-empty media-supplied id wins. The Google id below is then not consulted, and
            // the media id is not passed to KeyValueStore.putString here.
            if (!TextUtils.isEmpty(mediaAaid)) {
                AdRequestStats.sdkTag = aaid;
            }
            AdxLogger.debug("AdxNode", "media aaid=" + aaid);
            try {
                // getAdvertisingIdInfo must not run on the main thread; it runs even when a media
                // id was given, because limitAdTracking is read from its result.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // The Google id is taken whenever there was no media id, replacing any id
                // cached by loadDeviceIds that differs from it.
                if (TextUtils.isEmpty(mediaAaid)) {
                    aaid = adInfo.getId();
                    //如果google的aaid与平台传透的id不一致 则重新缓存aaid
                    if (!TextUtils.equals(AdRequestStats.sdkTag, aaid)) {
                        KeyValueStore.putString("sp_dev_ga_id", aaid);
                        AdRequestStats.sdkTag = aaid;
                    }
                }
                AdRequestStats.limitAdTracking = adInfo.isLimitAdTrackingEnabled();
                int gpResultCode = GoogleApiAvailabilityLight
                    .getInstance()
                    .isGooglePlayServicesAvailable(context);
                // adAllowed aka googlePlayServiceAvailable
                AdRequestStats.adAllowed = gpResultCode == ConnectionResult.SUCCESS;
                if (AdxLogger.isLoggable()) {
                    AdxLogger.debug("AdxNode",
                        "googlePlayServicesAvailable=" + gpResultCode + ",isLimitAdTrackingEnabled=" + AdRequestStats.limitAdTracking + ",aaid=" + aaid);
                }
            } catch (Throwable e) {
                // Any failure, including a missing Play services library, sets adAllowed to false
                // but leaves sdkTag as it was set above.
                AdRequestStats.adAllowed = false;
                e.printStackTrace();
            }
        }

    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    //获取屏幕的高度
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        // impressionCount serves as the cache, where 0 means not yet measured; getRealMetrics
        // includes system bars, and a null WindowManager returns 0 without caching it.
        if (AdRequestStats.impressionCount == 0) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return screenHeight;
            }
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
            AdRequestStats.impressionCount = screenHeight;
        } else {
            screenHeight = AdRequestStats.impressionCount;
        }
        return screenHeight;
    }

    /**
     * 初始化设备信息
     */
    public static void initDeviceInfo(Context context) {
        // The class lock keeps concurrent callers from interleaving these writes to the shared
        // AdRequestStats fields.
        synchronized (DeviceInfoUtils.class) {
            AdRequestStats.maxShowCount = NetworkTypeUtils.getNetworkType();
            //收集device id操作
            if (!AdRequestStats.skipDeviceIds) {
                loadDeviceIds();
            }
            AdRequestStats.appName = SessionId.getSessionId(context);
            AdRequestStats.DeviceIdentity.getDevId(context);
        }
    }

    public static long getTotalStorageKb() {
        long total = 0;
        try {
            // The size in bytes is block size times block count, divided by 1024 to give KB; any
            // failure, such as a null directory, returns 0.
            StatFs stat = new StatFs(AdRequestStats.externalStorageDir.getPath());
            long totalSize = stat.getBlockSizeLong() * stat.getBlockCountLong();
            total = totalSize / 1024;
        } catch (Throwable e) {
            //ignore
        }

        return total;
    }

    public static void loadAndroidId(Context context) {
        // Reads the Settings value only when no id is held and collection is not skipped, so an
        // existing adCreative is never replaced.
        if (TextUtils.isEmpty(AdRequestStats.adCreative) && !AdRequestStats.skipDeviceIds && context != null) {
            try {
                AdRequestStats.adCreative = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Throwable ee) {
                //ignore
            }
        }
    }

    // 平台版本，只在 BuildInfo.isHarmonyOs() 为 true 时获取并缓存
    public static String getDeviceIdentifier() {
        // debugMode acts as three states: null means not yet checked, and false means the
        // BuildInfo.isHarmonyOs() check failed, so "" is returned without checking again.
        if (AdRequestStats.debugMode != null && !AdRequestStats.debugMode) {
            return "";
        }
        if(!TextUtils.isEmpty(AdRequestStats.pendingAdSlot)){
            return AdRequestStats.pendingAdSlot;
        }
        // Reached only when nothing is cached; if getPlatformVersion returns empty, the check runs
        // again on the next call.
        AdRequestStats.debugMode = BuildInfo.isHarmonyOs();
        if(AdRequestStats.debugMode){
            AdRequestStats.pendingAdSlot = BuildInfo.getPlatformVersion();
        }
        return AdRequestStats.pendingAdSlot;
    }

    public static long getTotalMemoryKb() {
        long ram = 0;
        try {
            // getAppContext may return null, and calling getSystemService on it throws; the
            // exception is caught and 0 is returned. totalMem is in bytes.
            Context appContext = AppContextUtils.getAppContext();
            ActivityManager am = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            ram = mi.totalMem / 1024;
        } catch (Throwable e) {
            //ignore
        }
        return ram;
    }
}
