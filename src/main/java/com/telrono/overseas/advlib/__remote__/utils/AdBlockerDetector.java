/*
 * Checks which of a fixed list of ad-blocking app packages are installed and returns their names
 * as one comma-separated string, either directly or through a callback run on a background
 * executor. scan first refreshes the shared scan interval from remote config and then runs
 * detectBlockerPackages off the caller's thread. The result and the time of the scan are saved in
 * a key-value store. Calls made again within the interval get the saved string back without asking
 * the package manager.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.ScanAdBlockerDetection;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告拦截检测工具类
 * 职责：检测设备上安装的广告拦截应用
 */

public final class AdBlockerDetector {
    /**
     * Static and mutable: scan overwrites it whenever config supplies a value, and
     * detectBlockerPackages reads it. The default is 1440 × 60 × 1000 = 86,400,000 ms.
     */
    public static long scanIntervalMillis = 1440 * 60 * 1000L; // 默认 24H 扫描一次

    /**
     * 待检测的应用包名列表
     */
    public static final String[] KNOWN_BLOCKER_PACKAGES = {
            "com.adguard.android",
            "com.adguard.android.contentblocker",
            "org.adblockplus.browser",
            "org.blokada.alarm",
            "org.blokada.origin.alarm",
            "org.blokada.sex"
    };

    public static void scan(final Context context, final DetectionCallback callback) {

        if (context == null) {
            AdxLogger.error("detector_utils", "context is null!");
            return;
        }

        try {
            ScanAdBlockerDetection scanAdBlockerDetection = MtlConfigManager.getInstance().getScanAdBlockerDetection();
            if (scanAdBlockerDetection != null) {
                // Config gives seconds, so 3600 becomes 3,600,000 ms. If reading config throws,
                // the previous interval stays in effect.
                scanIntervalMillis = scanAdBlockerDetection.scanIntervalTime * 1000L;
            }
        } catch (Exception e) {
            AdxLogger.error("detector_utils", "scanAdBlockerDetection.scanIntervalTime error");
        }

        // The callback runs on the executor thread, not on the thread that called scan.
        TaskExecutor.getInstance().execute(() -> {
                    String blockerApps = detectBlockerPackages(context);
                    if (callback != null) { // 安装包信息
                        callback.onDetected(blockerApps);
                    }
                }
        );
    }

    /**
     * 检测设备上安装的广告拦截应用包名
     * 注意：该方法为阻塞调用，请在 IO 线程执行。
     *
     * @param context Android 上下文
     * @return 广告拦截应用的包名列表，多个包名用逗号分隔；若未检测到，返回空字符串。
     */
    public static String detectBlockerPackages(Context context) {
        List<String> foundPackages = new ArrayList<>();
        /** 最近一次扫描时间 **/
        long lastScanTime = KeyValueStore.getLong("sp_qm_blocker_last_scan_time");

        long currentTime = SystemClock.elapsedRealtime();
        // elapsedRealtime restarts from zero after a reboot, so a saved time later than now is
        // reset to 0, which forces a fresh scan.
        if (lastScanTime > currentTime) {
            lastScanTime = 0;
        }

        // A zero time means no scan is on record. With an interval of 86,400,000, a saved time of
        // 1,000 and now 50,000, the difference of 49,000 is below the interval, so the saved
        // string is returned.
        if (lastScanTime != 0 && currentTime - lastScanTime < scanIntervalMillis) {

            AdxLogger.info("detector_utils", "packages cache");
            return KeyValueStore.getString("sp_qm_blocker_detected_packages");
        }
        for (String pkg : KNOWN_BLOCKER_PACKAGES) {
            if (PackageUtils.isPackageInstalled(context, pkg)) {
                foundPackages.add(pkg);
            }
        }
        // When nothing is found the result is "", and that empty string is saved like any other,
        // so later calls within the interval return "" as well.
        String packageName = "";
        if (!foundPackages.isEmpty()) {
            packageName = TextUtils.join(",", foundPackages);
        }

        // 信息入库
        KeyValueStore.putString("sp_qm_blocker_detected_packages", packageName);
        // The saved time is boot-relative, matching the clock that the staleness check reads.
        KeyValueStore.putLong("sp_qm_blocker_last_scan_time", currentTime);
        return packageName;
    }

    /**
     * 检测回调接口
     */
    public interface DetectionCallback {
        void onDetected(String adBlockerPackages);
    }
}
