/*
 * Reporting helpers for the SDK. Each static method checks its own preconditions, builds a
 * key/value map of event fields, and either hands it to NetworkReporter or posts a task to
 * ThreadHelper's background handler. Methods that return early send nothing. The only shared state
 * is downloadStartTimes: recordDownloadStart stores a wall-clock stamp for each download key, and
 * reportAppOpened reads it, reports the elapsed milliseconds and then stores a fresh stamp.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.dispatch2.DispatchRunnable;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.core.QMCustomControl;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import maps.MapFactory;
import timing.ElapsedEvent;
import tracking.SdkTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AdReporter {

    public static final String CLICK_SUPERVISE_DIALOG = "click_supervisedialog";
    public static final String CLICK_NO_SUPERVISE_DIALOG = "click_no_supervisedialog";
    public static final String CLICK_DEEPLINK = "click_deeplink";
    public static final String CLICK_DOWNLOADING = "click_downloading";
    public static final String CLICK_INSTALL = "click_install";
    public static final String CLICK_PACKAGE_NAME = "click_package_name";
    public static final String DIALOG_IMAGE = "dialog_image";
    public static final String DIALOG_CLOSE = "dialog_close";
    public static final String DIALOG_DOWNLOAD = "dialog_download";

    // <downloadkey, linkClickTime>
    public static final HashMap downloadStartTimes = new HashMap();

    /**
     * Posts an SdkTask carrying the init duration in elapsed-realtime milliseconds when state
     * equals SUCCESS, and -1 for any other state. A null platform or an empty platform name sends
     * nothing. Example: initTime 5000 and now 7300 give 2300.
     */
    public static void reportPlatformState(AdPlatform platform, String state) {
        if (platform == null || TextUtils.isEmpty(platform.getPlatformName())) {
            return;
        }
        long time = -1;
        if (state.equals("SUCCESS")) {
            time = SystemClock.elapsedRealtime() - platform.getInitTime();
        }
        ThreadHelper.getBackgroundHandler().post(new SdkTask(platform, state, time, 3));
    }

    /**
     * Measures time since startElapsed on the SystemClock.elapsedRealtime() clock, so startElapsed
     * must come from that same clock and not from wall time.
     */
    public static void reportElapsed(long startElapsed, String type) {
        long time = SystemClock.elapsedRealtime() - startElapsed;
        ThreadHelper.getBackgroundHandler().post(new ElapsedEvent(type, time, 1));
    }

    //商业化通用上报接口
    public static void reportMap(String type, Map<String, String> map) {
        // The send runs on the background handler thread, not on the caller's thread.
        ThreadHelper.getBackgroundHandler().post(new DispatchRunnable(type, map, false, 25));
    }

    /**
     * 上报 打开应用回传率
     */
    public static void reportAppOpened(Context ctx, AdsObject ad) {
        CollectionBuilders.MapBuilder commMsg = new CollectionBuilders.MapBuilder<>()
                .append("op1", "REPORT_DOWNLOAD_ALREADY");

        final String key = ad.getDownloadKey();
        // Elapsed time is attached only when a start was recorded for this key; the event is still
        // sent without op2 otherwise.
        if (downloadStartTimes.containsKey(key)) {
            // Example: stamped at 1,000,000 ms and opened at 1,004,500 ms gives op2 = "4500".
            long linkClickTime = System.currentTimeMillis() - (long) downloadStartTimes.get(ad.getDownloadKey());
            String time = String.valueOf(linkClickTime);
            commMsg.append("op2", time);
            // Storing a new stamp means a second open report measures from this report, not from
            // the original click.
            recordDownloadStart(ad);
            AdxLogger.error("reportOpenAppTime", "time = " + time);
        }
        NetworkReporter.reportEvent(ctx, ad.getTraceRcvBean(), "apkdown", commMsg.getMap());
    }

    /**
     * 上报 异常失败
     */
    public static void reportBadCase(@NonNull AdsObject ad) {
        // Nothing is sent without native material or a package name.
        if (ad.native_material == null) {
            return;
        }
        String packageName = ad.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Context mContext = AppContextUtils.getAppContext();
        boolean isStart = APKUtils.canStartPackage(mContext, packageName);
        String op = null;
        // Only two mismatches are reported. put_type 1 with a launchable package becomes apkdown,
        // and put_type 2 with a package that cannot be started becomes clkmagic2. Any other
        // combination leaves op null and returns.
        if (ad.native_material.put_type == 1 && isStart) {
            op = "apkdown";
        } else if (ad.native_material.put_type == 2 && !isStart) {
            op = "clkmagic2";
        }
        if (op == null) {
            return;
        }
        // TreeMap keeps the event keys sorted by name.
        Map param = new TreeMap<>();
        param.put("t", op);
        param.put("op1", "AD_BAD_CASE");
        param.put("opt_package", ad.getPackageName());
        param.put("opt_appname", ad.getAppName());
        NetworkReporter.reportEvent(
                mContext,
                ad.getTraceRcvBean(),
                op,
                param);

    }

    /**
     * 上报 广告播放点击互动率
     */
    public static void reportClickConv(AdsObject ad) {
        // Only ad types 4, 15 and 12 are reported; every other type returns here.
        if (ad.getAdType() != 4
                && ad.getAdType() != 15
                && ad.getAdType() != 12) {
            return;
        }
        java.util.Map<String, Integer> map = ad.getTouchMap();
        Map param = MapFactory.newMap("op1", "REPORT_CLICK_CONV");
        // Each touch counter is copied under its own key as a decimal string; a null or empty
        // touch map adds nothing.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                param.put(entry.getKey(), entry.getValue() + "");
            }
        }
        param.put("opt_type", ad.getAdType() + "");
        String classId = "";
        // Without native material, opt_adclass is sent as an empty string.
        if (ad.native_material != null) {
            classId = ad.native_material.class_id + "";
        }
        param.put("opt_adclass", classId);
        param.put("opt_playTime", ad.getPlayTime() + "");
        param.put("opt_totalTime", ad.getVideoDuration() + "");
        try {
            // Orientation is added only when both sides are nonzero, and a square counts as
            // HORIZONTAL: 720x720 is HORIZONTAL and 720x1280 is VERTICAL. Any throw while reading
            // the material is swallowed, so the event is still sent.
            if (ad.getNativeMaterial().width != 0 && ad.getNativeMaterial().height != 0) {
                String opt_orientation = "";
                if (ad.getNativeMaterial().width >= ad.getNativeMaterial().height) {
                    opt_orientation = "HORIZONTAL";
                } else {
                    opt_orientation = "VERTICAL";
                }
                param.put("opt_orientation", opt_orientation);
            }
        } catch (Throwable e) {
            //继续执行
        }

        NetworkReporter.reportEvent(
                null,
                ad.getTraceRcvBean(),
                "clkmagic2",
                param);
    }

    /**
     * 记录从拉起广告点击到当前的时间
     */
    public static void recordDownloadStart(AdsObject ad) {
        recordDownloadStartByKey(ad.getDownloadKey());
    }

    /**
     * 记录从拉起广告点击到当前的时间
     */
    public static void recordDownloadStartByKey(String key) {
        // Stores wall-clock time, which reportAppOpened later subtracts from the current
        // wall-clock time; a repeated key replaces the earlier stamp.
        Long downloadTime = System.currentTimeMillis();
        downloadStartTimes.put(key, downloadTime);
    }

    public static void reportEvent(String res, String type, Map<String, String> commMsg) {
        // Only the message is set on the result before it goes to reportSdkEvent with the app
        // context.
        SyvelixResult result = new SyvelixResult();
        result.setMessage(res);
        NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), result, type, commMsg);
    }

    /**
     * 全局配置上报
     *
     * @param qmConfig 配置信息
     */
    public static void reportConfig(QMConfig qmConfig) {
        // nextInt(1000) yields 0 to 999 and only 1 passes, so roughly one call in a thousand
        // reports. Sampling happens before the null checks.
        if (new Random().nextInt(1000) != 1) {
            return;
        }
        if (qmConfig == null || qmConfig.getCustomControl() == null) {
            return;
        }
        QMCustomControl customControl = qmConfig.getCustomControl();
        boolean canUseAppList = customControl.isCanUseAppList();
        boolean canUsePhoneState = customControl.isCanUsePhoneState();
        boolean canUseAndroidId = customControl.isCanUseAndroidId();

        // Each permission flag is sent as the string true or false.
        Map commMsg = new CollectionBuilders.MapBuilder()
                .append("opt_can_list", canUseAppList + "")
                .append("opt_can_phone_state", canUsePhoneState + "")
                .append("opt_can_ad_id", canUseAndroidId + "")
                .getMap();

        // An empty result and a null context are passed; only the permission map carries data.
        SyvelixResult result = new SyvelixResult();
        NetworkReporter.reportSdkEvent(null, result, "qm_config", commMsg);
    }

    /**
     * 下载类广告点击上报
     *
     * @param ad  广告对象
     * @param url 广告点击地址
     */
    public static void reportDownloadClick(AdsObject ad, String url) {
        // Only ads with native material and interaction type 2 are reported, with the URL in op1.
        if (ad == null || ad.native_material == null) {
            return;
        }
        int type = ad.getInteractionType();
        if (type != 2) {
            return;
        }
        Map commMsg = new TreeMap<>();
        commMsg.put("t", "download_click");
        commMsg.put("op1", url);
        commMsg.put("opt_package", ad.getPackageName());
        commMsg.put("opt_appname", ad.getAppName());
        NetworkReporter.reportEvent(
                AppContextUtils.getAppContext(),
                ad.getTraceRcvBean(),
                "download_click",
                commMsg);
    }

    /**
     * 下载弹窗点击上报
     *
     * @param ad  广告对象
     * @param url 广告点击地址
     */
    public static void reportDownloadDialogClick(AdsObject ad, String url) {
        // Same gate and fields as reportDownloadClick, differing only in the event name.
        if (ad == null || ad.native_material == null) {
            return;
        }
        int type = ad.getInteractionType();
        if (type != 2) {
            return;
        }
        Map commMsg = new TreeMap<>();
        commMsg.put("t", "download_dialog_click");
        commMsg.put("op1", url);
        commMsg.put("opt_package", ad.getPackageName());
        commMsg.put("opt_appname", ad.getAppName());
        NetworkReporter.reportEvent(
                AppContextUtils.getAppContext(),
                ad.getTraceRcvBean(),
                "download_dialog_click",
                commMsg);

    }

    /**
     * grc
     *
     * @param ad  广告对象
     * @param url 广告点击地址
     */
    public static void reportGrcClick(AdsObject ad, String url) {
        // Unlike the download reports, only a null ad is rejected here; the URL is sent as op1
        // with no other fields.
        if (ad == null) {
            return;
        }
        Map<String, String> commMsg =
                new CollectionBuilders.MapBuilder()
                        .append("op1", url)
                        .getMap();

        NetworkReporter.reportSdkEvent(
                null,
                ad.getTraceRcvBean(),
                "grc_click",
                commMsg);
    }


    /**
     * 播放未展示的点击
     * @param ad 广告对象
     * @param url 广告点击地址
     */
    public static void reportClickNoShow(AdsObject ad, String url, String... appendParams) {
        // Requires a non-null ad that has the experiment feature checked below; otherwise nothing
        // is sent.
        if (ad == null) {
            return;
        }

        if (!ad.hasExpFeature("453440")) {
            return;
        }

        Map<String, String> commMsg = MapFactory.newMap("op1", url);


        if (!EmptyUtils.isEmptyObjectArray(appendParams)) {
            // Extra parameter i goes under key op(i+2), so indices stay fixed when blanks are
            // skipped: ("a", "", "c") gives op2=a and op4=c, with no op3.
            for (int i = 0; i < appendParams.length; i++) {
                String param = appendParams[i];
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                commMsg.put("op" + (i + 2), param);
            }
        }

        NetworkReporter.reportSdkEvent(
                null,
                ad.getTraceRcvBean(),
                "ads_click_no_show",
                commMsg);
    }
}
