/*
 * Applies per-slot frequency limits to ad requests and ad shows, using a daily show cap and a
 * minimum gap between shows. checkFrequency does the work and returns 1 to allow, 2 when the daily
 * cap is reached, or 3 when the gap since the last show is too short. The type argument selects
 * the phase: 1 for request, 2 for show, 3 for external callers. Only the show phase checks the gap
 * and records a show. The show time and daily count for each slot are kept in a persistent
 * key-value store and cleared when a new day starts. The instance methods turn the code into a
 * boolean, report blocked checks as events, and on a blocked request fall back to cached ads or
 * report that no ads are available.
 */
package com.telrono.overseas.advlib.trdparty.unionset.manager;

import ads.bridge.ShowLimitCallback;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.CacheAuctionObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDConfigEntity;

import java.util.HashMap;
import java.util.Set;

/**
 * <p>广告频率控制管理器</p>
 * <p>该类负责广告展示和请求的频率限制逻辑，确保广告投放符合预设的频率控制规则。</p>
 * <p>主要功能：
 * <ul>
 *   <li>管理单例实例以确保全局唯一性</li>
 *   <li>根据配置和当前状态判断是否允许广告请求</li>
 * </ul>
 * </p>
 */
public class AdLimitManager {

    private static final String TAG = "AdLimitManager";

    /**
     * Lazy singleton with a double check. It depends on instance being volatile, so another thread
     * never sees a half-built object.
     */
    public static AdLimitManager getInstance() {
        if (instance == null) {
            synchronized (AdLimitManager.class) {
                if (instance == null) {
                    instance = new AdLimitManager();
                }
            }
        }
        return instance;
    }

    public static volatile AdLimitManager instance;

    /**
     * Worked trace with maxExposurePerTay=5 and minTimeInterval=30: a slot with count 2 that last
     * showed at t is checked again in the show phase at t+10s; 10000 < 30000, so the result is 3.
     * At t+40s the gap passes and 2 < 5, so it returns 1 and stores count 3 and time t+40s.
     */
    public static int checkFrequency(String adSlotID, SlotIDConfigEntity entity, int type) {
        AdxLogger.debug(TAG, (type == 1 ? "请求阶段频控 check" : (type == 3 ? "AdLimitManager外部频控调用 check" : "AdLimitManager展示阶段频控check")) + "  adSlotID： " + adSlotID);

        if (TextUtils.isEmpty(adSlotID)) {
            AdxLogger.error(TAG, "展示频控校验 = 广告位ID为空");
            return 1;
        }
        // A missing entity or a cap of zero or less turns off every check for the slot, including
        // the interval check.
        if (entity == null || entity.maxExposurePerTay <= 0) {
            AdxLogger.debug(TAG, "展示频控校验 = adSlotID： " + adSlotID + " , entity: " + entity + ", maxExposurePerTay: " + (entity != null ? entity.maxExposurePerTay : 0) + " , 不做频控");
            return 1;
        }
        int minIntervalTime = entity.minTimeInterval;
        int maxExposureCount = entity.maxExposurePerTay;
        AdxLogger.debug(TAG, "展示频控校验 = adSlotID： " + adSlotID + " , minIntervalTime: " + minIntervalTime + " ," + "maxExposureCount:" + maxExposureCount);

        // The new-day test is keyed on the count key, and a new day clears both the last-show time
        // and the count for the slot.
        if (DateUtils.isNewDay("sp_max_ad_req_count" + adSlotID)) {
            AdxLogger.debug(TAG, "isNewDay = 重置物理栏位级别频控 = adSlotID： " + adSlotID);
            KeyValueStore.putLong("sp_min_interval_time" + adSlotID, 0L);
            KeyValueStore.putInt("sp_max_ad_req_count" + adSlotID, 0);
        }

        long currentTime = System.currentTimeMillis();

        // 1. 间隔时间校验（仅展示阶段）
        if (type == 2 && minIntervalTime > 0) {
            long lastTime = KeyValueStore.getLong("sp_min_interval_time" + adSlotID);
            AdxLogger.debug(TAG, "展示时间间隔校验 = adSlotID： " + adSlotID + " , minIntervalTime:" + minIntervalTime);
            // The interval is widened to long before it is multiplied into milliseconds, so large
            // second values cannot overflow int.
            if (currentTime - lastTime < ((long) minIntervalTime) * 1000) {
                AdxLogger.debug(TAG, "展示时间间隔校验 = adSlotID： " + adSlotID + " , 距离上次展示 间隔时间过短 isAllow: false");
                return 3;
            }
        }

        int curCount = KeyValueStore.getInt("sp_max_ad_req_count" + adSlotID);
        // The count only goes up in the show phase, so request and external checks block only
        // after the daily number of shows reaches the cap.
        if (curCount >= maxExposureCount) {
            AdxLogger.debug(TAG, "自然日次数校验 = adSlotID： " + adSlotID + " , 应展示的次数: " + curCount + " ," + "maxExposureCount:" + maxExposureCount + " , 超过自然日最大展示次数 isAllow: false");
            return 2;
        }

        AdxLogger.debug(TAG, "展示频率控制通过 = adSlotID： " + adSlotID);
        // Only the show phase writes state; request and external checks change nothing here except
        // the daily reset.
        if (type == 2) {
            KeyValueStore.putLong("sp_min_interval_time" + adSlotID, currentTime);
            KeyValueStore.putInt("sp_max_ad_req_count" + adSlotID, curCount + 1);
        }
        return 1;
    }

    /**
     * Result 2 is reported as check type "1" and result 3 as "2"; any other result leaves the
     * check type out.
     */
    public static void reportFrequencyBlocked(String placementId, String adSlotID, int result) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("op1", "freq_check");
        extra.put("opt_slotid", adSlotID);
        if (result == 2) {
            extra.put("opt_check_type", "1");
        } else if (result == 3) {
            extra.put("opt_check_type", "2");
        }
        AdReporter.reportEvent(placementId, "sdk_request_blocked", extra);
    }

    public boolean checkExternalFrequency(String slotId, String adSlotID, SlotIDConfigEntity entity) {
        int result = checkFrequency(adSlotID, entity, 3);
        if (result == 1) return true;
        reportFrequencyBlocked(slotId, adSlotID, result);
        return false;
    }

    /**
     * Returns true only when the request check passes. When blocked at phase level 1 it returns
     * false and does nothing more. Otherwise it serves cached ads through a ShowLimitCallback if
     * caching is on and slot ids exist, or it reports that no ads are available. Every blocked
     * path returns false.
     */
    public boolean handleFrequencyLimit(String adSlotID, SlotIDConfigEntity entity, AdObserverMan adObserverMan, long loadStartTime) {
        if (checkRequestFrequency(adObserverMan.getSlotId(), adSlotID, entity)) return true;
        if (adObserverMan.getPhaseLevel() == 1) return false;

        AdxLogger.debug(TAG, "频控限制命中，停止发起新请求。adSlotID: " + adSlotID);
        boolean isBiddingEnabled = BiddingConfigManager.getInstance().isCacheEnabled(adSlotID);
        if (isBiddingEnabled) {
            Set<String> cachedSlotIds = adObserverMan.collectSlotIds();
            if (cachedSlotIds != null && !cachedSlotIds.isEmpty()) {
                AdxLogger.debug(TAG, "频控命中但存在缓存，尝试使用缓存广告。");
                adObserverMan.addCallback(new ShowLimitCallback(adObserverMan, loadStartTime));
                if (adObserverMan instanceof CacheAuctionObserverMan) {
                    ((CacheAuctionObserverMan) adObserverMan).replayCachedAds();
                }
                adObserverMan.fireCallbacks();
                return false;
            }
        }
        AdxLogger.debug(TAG, "频控命中且无缓存，直接返回失败。");
        adObserverMan.setRequestKey("Frequency limit reached: request blocked");
        AdRequestDispatcher.reportNoMoreAds(adObserverMan, loadStartTime);
        return false;
    }

    public boolean checkShowFrequency(String slotId, String adSlotID) {
        SlotIDConfigEntity entity = BiddingConfigManager.getSlotConfig(adSlotID);
        int result = checkFrequency(adSlotID, entity, 2);
        if (result == 1) return true;
        // Uses the same code-to-type mapping as reportFrequencyBlocked, but here the check type is
        // always written, with 0 for any other code.
        int checkType = result == 2 ? 1 : (result == 3 ? 2 : 0);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("op1", "show_freq_check");
        extra.put("opt_slotid", adSlotID);
        extra.put("opt_check_type", String.valueOf(checkType));
        AdReporter.reportEvent(slotId, "sdk_show_blocked", extra);
        return false;
    }

    public boolean checkRequestFrequency(String slotId, String adSlotID, SlotIDConfigEntity entity) {
        int result = checkFrequency(adSlotID, entity, 1);
        if (result == 1) return true;
        reportFrequencyBlocked(slotId, adSlotID, result);
        return false;
    }
}
