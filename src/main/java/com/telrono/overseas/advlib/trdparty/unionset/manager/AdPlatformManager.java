/*
 * Keeps the registered ad platforms keyed by platform name and initializes their SDKs. Each
 * platform goes into an immediate group or a delayed group according to remote delay config, or a
 * slot-based fallback when no config exists. Immediate platforms start at once, and delayed ones
 * are posted with a per-platform delay. onPlatformInitFinished removes a platform from its pending
 * map. When the immediate map is empty the listener gets a pre-completion call, and when both maps
 * are empty it gets a full-completion call; the two AtomicBoolean flags make each call fire at
 * most once, whether from initPlatforms or from the finish handler. Platforms must be registered
 * before initPlatforms runs. The map is also used to gate ad requests on init state through a
 * success cache, and to find convertors and request objects.
 */
package com.telrono.overseas.advlib.trdparty.unionset.manager;

import ads.bridge.ConfigInitTask;
import ads.bridge.ManagerHolder;
import ads.bridge.MultiModeHandler;
import ads.bridge.SdkInitListener2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.AdBlockerDetector;
import com.telrono.overseas.advlib.core.AdExtra;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.factory.AdxAdapterFactory;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.ScanAdBlockerDetection;
import com.telrono.overseas.advlib.trdparty.unionset.network.SdkDelayConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>广告平台管理器</p>
 * <p>该类负责管理所有广告平台，并提供初始化和获取广告转换器的功能。</p>
 * <p>它通过平台映射来注册和获取广告平台，并根据请求状态获取对应的广告转换器。</p>
 */
public class AdPlatformManager {
    private static final String TAG = "AdPlatformManager";
    /**
     * Log tag used only for messages about the ad-blocker scan.
     */
    private static final String DETECTOR_UTILS = "detector_utils";

    // 平台信息
    public final ConcurrentHashMap platformMap = new ConcurrentHashMap<String, AdPlatform>();
    /**
     * Delay for a delayed platform that has no entry in delayTimeMap; initPlatforms overwrites it
     * when delay config exists.
     */
    public int defaultDelayTime = 3000; // 默认3秒

    // 全局初始化成功缓存池
    // Key: AdPlatform.getPlatformName()
    // Value: Boolean (true)
    public final ConcurrentHashMap initCacheMap = new ConcurrentHashMap<String, Boolean>();

    // 用于存储需要立即初始化的平台
    public final ConcurrentHashMap pendingImmediateMap = new ConcurrentHashMap<String, AdPlatform>();

    // 用于存储需要延迟初始化的平台
    public final ConcurrentHashMap pendingDelayedMap = new ConcurrentHashMap<String, AdPlatform>();

    /**
     * Set from remote config when all platforms finish; the value 1 starts the ad-blocker scan.
     */
    public int isEnableScanning = 0; //是否开启扫描
    /**
     * Elapsed-realtime timestamp taken when initPlatforms starts; the pre_success and all_success
     * timing reports measure from it.
     */
    public long startTime = 0L;
    public final AtomicBoolean preInitCompleted = new AtomicBoolean(false); // 记录预初始化是否完成
    public final AtomicBoolean allInitCompleted = new AtomicBoolean(false); // 记录SDK 是否初始化完成

    /**
     * Keyed by platform name; a non-zero value puts the platform in the delayed group.
     * delayTimeMap gives that platform's delay.
     */
    public Map<String, Integer> delaySwitchMap;
    public Map<String, Integer> delayTimeMap;

    /**
     * The single instance is held by ManagerHolder.
     */
    public static AdPlatformManager getInstance() {
        return ManagerHolder.manager;
    }

    // 辅助方法，统一日志 Tag 格式
    // 用法：formatInitTag("google", "init start")
    // 输出：[SDK初始化轮询][google] init start
    public static String formatInitTag(String platformName, String msg) {
        return "[SDK初始化轮询][" + platformName + "] " + msg;
    }


    /**
     * 查询指定平台是否可用
     */
    public boolean isPlatformAvailable(String platformName) {
        // An empty registry, an empty name or an unknown name all give false.
        if (!platformMap.isEmpty() && !TextUtils.isEmpty(platformName)) {
            AdPlatform adPlatform = (AdPlatform) platformMap.get(platformName);
            if (adPlatform != null) {
                return adPlatform.isAvailable();
            }
        }
        return false;
    }


    /**
     * 注册广告平台
     */
    public void registerAdPlatform(AdPlatform platform) {
        // Only available, named platforms are kept; registering a name again replaces the earlier
        // platform.
        if (platform == null) return;
        if (!platform.isAvailable() || TextUtils.isEmpty(platform.getPlatformName())) return;
        AdxLogger.debug(TAG, "registerAdPlatform ---->>> " + platform.getPlatformName());
        platformMap.put(platform.getPlatformName(), platform);
    }


    /**
     * <p>初始化各个平台的广告SDK</p>
     * <p>此方法会遍历已注册的平台，并分别使用SdkInitListener进行初始化。</p>
     *
     * @param qmConfig 广告SDK配置对象
     */
    public void initPlatforms(final QMConfig qmConfig) {

        startTime = SystemClock.elapsedRealtime();
        // 运行时注册 adx 自有广告平台
        AdxAdapterFactory adxFactory = new AdxAdapterFactory();
        // The built-in adx platform is registered on every call, before the empty-registry check.
        registerAdPlatform(adxFactory.getPlatform());

        // Returns before any listener call, so with a null config no completion callback fires
        // from here.
        if (platformMap.isEmpty() || qmConfig == null) return;

        // 2. 获取延迟配置 (Switch 和 Time)
        SdkDelayConfigEntity entity = MtlConfigManager.getInstance().getSdkDelayInitConfig();
        // When config exists, its maps and default time replace the current values as they are.
        if (entity != null) {
            defaultDelayTime = entity.defaultTime;
            delaySwitchMap = entity.sdkDelaySwitch;
            delayTimeMap = entity.sdkDelayTime;
        } else {
            // Fallback: each slot with a non-empty id and a positive count marks the platform with
            // that name as delayed, with the count as its delay. For example, slot "x" with count
            // 5000 gives switch 1 and time 5000.
            delaySwitchMap = new HashMap<>();
            delayTimeMap = new HashMap<>();
            for (AdSlotHolder.Slot slot : AdSlotHolder.slots) {
                if (slot != null && !TextUtils.isEmpty(slot.slotId) && slot.count > 0) {
                    delaySwitchMap.put(slot.slotId, 1);
                    delayTimeMap.put(slot.slotId, slot.count);
                }
            }
        }
        // 分类平台：根据延迟开关配置进行分类
        Iterator platformIter = platformMap.keySet().iterator();
        while (platformIter.hasNext()) {
            String key = (String) platformIter.next();
            try {
                AdPlatform adPlatform = ((AdPlatform) platformMap.get(key));
                if (adPlatform == null) continue;

                // 获取该平台的延迟开关
                int delayed = 0;
                if (!TextUtils.isEmpty(adPlatform.getPlatformName()) && !ValueChecks.isEmptyMap(delaySwitchMap)) {
                    Integer delayedValue = delaySwitchMap.get(adPlatform.getPlatformName());
                    if (delayedValue != null) {
                        delayed = delayedValue;
                    }
                }

                // 6. 根据延迟开关分类
                if (delayed == 0 || "adx".equals(adPlatform.getPlatformName())) {
                    // 6.1. 无需延迟的平台或 adx：加入立即初始化列表
                    pendingImmediateMap.put(adPlatform.getPlatformName(), adPlatform);
                } else {
                    pendingDelayedMap.put(adPlatform.getPlatformName(), adPlatform);
                }
            } catch (Throwable e) {
                // A failure for one platform skips only that platform; the loop goes on.
                AdxLogger.error(TAG, "Error categorizing platform: " + key, e);
            }


        }


        // 7. 启动立即初始化的平台
        if (!pendingImmediateMap.isEmpty()) {
            for (Object adPlatformObj : pendingImmediateMap.values()) {
                AdPlatform adPlatform = (AdPlatform) adPlatformObj;
                try {
                    AdxLogger.debug(TAG, "Initializing (Immediate) ---->>> " + adPlatform.getPlatformName());
                    SdkInitListener2 sdkInitListener2 = new SdkInitListener2(qmConfig, adPlatform, this);
                    // If init throws, the platform is removed from the pending map so it cannot
                    // hold back the completion callbacks.
                    adPlatform.init(qmConfig, sdkInitListener2);
                } catch (Throwable e) {
                    pendingImmediateMap.remove(adPlatform.getPlatformName());
                    AdxLogger.error(TAG, "Error initializing platform: " + adPlatform.getPlatformName(), new Object[]{e});
                }
            }
        }
        // This fires pre-completion only when no immediate platforms are left. Otherwise
        // onPlatformInitFinished fires it later, and compareAndSet keeps it from firing twice.
        if (pendingImmediateMap.isEmpty() && preInitCompleted.compareAndSet(false, true)) {
            // The pre-completion callback fires here once, and preInitCompleted is set.
            AdxLogger.debug(TAG, "No platforms for immediate initialization, triggering onSdkInitCompleted directly.");
            if (qmConfig.getListener() != null) {
                qmConfig.getListener().onPreSdkInitCompleted();
            }
        }


        // 8. 调度延迟初始化的平台
        if (!pendingDelayedMap.isEmpty()) {
            for (Object adPlatformObj : pendingDelayedMap.values()) {
                AdPlatform adPlatform = (AdPlatform) adPlatformObj;
                try {
                    // 计算该平台的延迟时间
                    int delayTime = defaultDelayTime;
                    if (adPlatform != null &&
                            !TextUtils.isEmpty(adPlatform.getPlatformName()) &&
                            !ValueChecks.isEmptyMap(delayTimeMap)) {

                        Integer delayTimeValue = (Integer) delayTimeMap.get(adPlatform.getPlatformName());
                        if (delayTimeValue != null) {
                            delayTime = delayTimeValue;
                        }
                    }
                    AdxLogger.debug(TAG, "Scheduling (Delayed) ---->>> " + adPlatform.getPlatformName() + " with delay: " + delayTime);
                    SdkInitListener2 sdkInitListener2 = new SdkInitListener2(qmConfig, adPlatform, this);
                    ThreadHelper.postDelayed2(new ConfigInitTask(adPlatform, qmConfig, sdkInitListener2), delayTime);

                } catch (Throwable e) {
                    // A scheduling failure removes the platform so that full completion can still
                    // be reached.
                    pendingDelayedMap.remove(adPlatform.getPlatformName());
                    AdxLogger.error(TAG, "Error scheduling delayed platform: " + adPlatform.getPlatformName(), new Object[]{e});
                }
            }
        }
        // This direct completion path skips the elapsed report and the ad-blocker scan that
        // onPlatformInitFinished performs.
        if (pendingDelayedMap.isEmpty() && pendingImmediateMap.isEmpty() && allInitCompleted.compareAndSet(false, true)) {
            // 9. 没有任何待初始化的平台，直接触发全局完成回调
            // 确保只触发一次
            if (qmConfig.getListener() != null) {
                qmConfig.getListener().onSdkInitCompleted();
            }
        }
    }

    /**
     * A platform that is in neither pending map, for example after a repeat call, removes nothing;
     * only the flag checks run again.
     */
    public static void onPlatformInitFinished(QMConfig qmConfig, AdPlatform adPlatform, AdPlatformManager adPlatformManager) {

        ConcurrentHashMap<String, AdPlatform> pendingMap2 = adPlatformManager.pendingDelayedMap;
        ConcurrentHashMap<String, AdPlatform> pendingMap = adPlatformManager.pendingImmediateMap;
        AtomicBoolean allInitCompleted = adPlatformManager.allInitCompleted;
        AtomicBoolean preInitCompleted = adPlatformManager.preInitCompleted;

        if (pendingMap.containsKey(adPlatform.getPlatformName())) {
            // 10.1. 从立即初始化的待办列表中移除
            pendingMap.remove(adPlatform.getPlatformName());
        } else if (pendingMap2.containsKey(adPlatform.getPlatformName())) {
            // 10.2. 从延迟初始化的待办列表中移除
            pendingMap2.remove(adPlatform.getPlatformName());
        }
        // 10.3. 检查是否所有平台（立即和延迟）都已完成初始化
        // 确保只有在所有延迟任务也完成后才进行最终检查（或如果没有延迟任务，则立即进行）
        if (pendingMap.isEmpty() && preInitCompleted.compareAndSet(false, true)) {
            AdxLogger.debug(TAG, "checkInitPreCompleted onPreSdkInitCompleted");
            if (qmConfig.getListener() != null) {
                qmConfig.getListener().onPreSdkInitCompleted();
            }
            AdReporter.reportElapsed(adPlatformManager.startTime, "pre_success");
        }
        // Full completion reports the elapsed time, reads the scan setting and scans if it is 1,
        // then calls the listener. An error while scanning is caught, so the listener is still
        // notified.
        if (pendingMap.isEmpty() && pendingMap2.isEmpty() && allInitCompleted.compareAndSet(false, true)) {
            AdReporter.reportElapsed(adPlatformManager.startTime, "all_success");
            try {
                ScanAdBlockerDetection scanAdBlockerDetection = MtlConfigManager.getInstance().getScanAdBlockerDetection();
                if (scanAdBlockerDetection != null) {
                    adPlatformManager.isEnableScanning = scanAdBlockerDetection.isEnableScanning;
                }

                if (adPlatformManager.isEnableScanning == 1) {
                    AdxLogger.info(DETECTOR_UTILS, "start Scanning");
                    AdBlockerDetector.scan(qmConfig.getContext(), new MultiModeHandler(0));
                }
                AdxLogger.info(DETECTOR_UTILS, "isEnableScanning: " + adPlatformManager.isEnableScanning);
            } catch (Throwable t) {
                AdxLogger.error(DETECTOR_UTILS, t.getMessage() != null ? t.getMessage() : "unknown ad plat");
            }
            if (qmConfig.getListener() != null) {
                AdxLogger.debug(TAG, "checkInitCompleted onAllSdkInitCompleted");
                qmConfig.getListener().onSdkInitCompleted();
            }
        }

    }


// ==================== 核心方法：检查初始化 ====================

    /**
     * <p>检查初始化状态</p>
     * <p>该方法会检查缓存池，若存在则直接返回 true；否则查询SDK并回写缓存。</p>
     *
     * @param platformName 广告平台名称
     * @return 初始化状态；true 表示已初始化，false 表示未初始化或初始化失败
     */
    public boolean shouldAllowAdRequest(String platformName) {
        // 1. 快速路径 (Fast Path)
        // 如果缓存池中存在记录，直接放行
        if (ValueChecks.isNotBlankString(platformName) && initCacheMap.containsKey(platformName)) {
            AdxLogger.debug(TAG, formatInitTag(platformName, "命中初始化成功缓存，放行广告请求"));
            return true;
        }

        // On a cache miss the request is allowed only for a registered platform.
        AdPlatform adPlatform = (AdPlatform) platformMap.get(platformName);
        if (adPlatform == null) {
            AdxLogger.error(TAG, formatInitTag(platformName, "未找到对应平台，拦截广告请求"));
            return false;
        }

        try {
            // 2. 慢速路径 (Slow Path)
            // 缓存未命中，进行实时查询
            AdxLogger.info(TAG, formatInitTag(platformName, "成功缓存未命中，开始查询SDK最新初始化状态"));
            // supportsPreload returning true counts as initialized. The success is cached, so
            // later calls take the fast path; nothing in this class removes cache entries.
            if (adPlatform.supportsPreload()) {
                AdxLogger.info(TAG, formatInitTag(platformName, "检测到SDK已晚成功，回写成功缓存并放行请求"));
                cacheInitSuccess(adPlatform);
                return true;
            }
        } catch (Throwable e) {
            // An exception here falls through and blocks the request, the same as an uninitialized
            // SDK.
            AdxLogger.error(TAG, formatInitTag(platformName, "查询SDK最新初始化状态发生异常"), new Object[]{e});
        }

        AdxLogger.error(TAG, formatInitTag(platformName, "SDK当前仍未初始化，拦截广告请求"));
        return false;
    }

// ==================== 辅助方法 ====================

    /**
     * <p>更新缓存</p>
     * <p>该方法用于将初始化成功的状态写入缓存池。</p>
     *
     * @param adPlatform 广告平台对象
     */
    public final void cacheInitSuccess(AdPlatform adPlatform) {
        AdxLogger.info(TAG, formatInitTag(adPlatform.getPlatformName(), "初始化成功缓存更新为true"));
        String className = adPlatform.getPlatformName();
        // The cache key is the platform name, the same key shouldAllowAdRequest checks.
        initCacheMap.put(className, Boolean.TRUE);
    }


    /**
     * Returns the first platform's non-null convertor, in the map's iteration order. That order is
     * not insertion order, so when several platforms match, the hash order decides which one wins.
     * The ad cache map is attached before returning.
     */
    public BaseAdConvertor findMatchingAd(AdRequestState requestState, AdRequestParam param, Map<String, AdExtra> adCacheMap) {
        if (requestState == null) return null;
        Iterator platformIter = platformMap.keySet().iterator();
        while (platformIter.hasNext()) {
            String key = (String) platformIter.next();
            AdPlatform adPlatform = (AdPlatform) platformMap.get(key);
            if (adPlatform == null) continue;
            BaseAdConvertor adConvertor = adPlatform.createConvertor(requestState, param);
            if (ValueChecks.isNonNull(adConvertor)) {
                adConvertor.setAdCacheMap(adCacheMap);
                return adConvertor;
            }
        }
        return null;
    }


    /**
     * <p>获取指定平台的广告请求</p>
     * <p>该方法根据平台名称获取对应的广告请求实例。</p>
     *
     * @param adPlatformName 广告平台名称
     * @param observerMan    广告请求观察者管理器
     * @param loadStartTime  加载开始时间
     * @return 对应平台的广告请求实例
     */
    public AbstractAdRequest fetchPlatformAd(String adPlatformName, AdObserverMan observerMan, long loadStartTime) {
        AdPlatform adPlatform = (AdPlatform) platformMap.get(adPlatformName);
        // An unknown name gives null and creates no request.
        return (adPlatform != null) ? adPlatform.createAdRequest(observerMan, loadStartTime) : null;
    }


    /**
     * Passes the level to each registered platform.
     */
    public void notifyAllPlatforms(int levelType) {
        if (platformMap.isEmpty()) return;
        Iterator platformIter = platformMap.keySet().iterator();
        while (platformIter.hasNext()) {
            String key = (String) platformIter.next();
            ((AdPlatform) platformMap.get(key)).notifyState(levelType);
        }
    }

    public String getPlatformName(String platformName) {
        if (platformMap.isEmpty() || TextUtils.isEmpty(platformName)) return "";
        AdPlatform adPlatform = (AdPlatform) platformMap.get(platformName);
        // Returns the platform's extra info, or an empty string when the name is empty or unknown.
        return adPlatform != null ? adPlatform.getExtraInfo() : "";
    }


    /**
     * Starts only the SDK through the context overload. No listener is passed, so the pending maps
     * and completion flags are not touched.
     */
    public void runPlatform(Context context, String platformName) {
        AdPlatform platform = (AdPlatform) platformMap.get(platformName);
        if (platform != null) {
            platform.init(context);
        } else {
            System.out.println("未找到对应的平台: " + platformName);
        }
    }

}
