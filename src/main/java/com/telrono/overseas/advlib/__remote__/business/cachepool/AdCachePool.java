/*
 * Keeps a per-ad-slot count of requests and a small queue of loaded ads, and decides whether a new
 * request for a slot is refused. recordRequest counts requests, and isLimited weighs those counts
 * and the global total against configured limits. addCachedAd queues a loaded ad and resets the
 * count, takeCachedAd hands back a queued ad of suitable age, and removeExpiredAd and clearExpired
 * drop ads. White-listed slots, and ad types missing from a non-empty type black list, bypass the
 * pool.
 */
package com.telrono.overseas.advlib.__remote__.business.cachepool;

import T9.DeleteInstallPackageTask;

import android.os.SystemClock;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.config.bean.CachePoolConfig;
import com.telrono.overseas.advlib.__remote__.framework.config.bean.CachePoolEntity;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 缓存及限制
 */
public class AdCachePool {

    /**
     * Maps a slot name to its CacheEntry; the methods below lock on this map while changing an
     * entry or its ad list.
     */
    public final HashMap entries = new HashMap();

    /**
     * Read once when the instance is built, so later config changes are not seen here. A null
     * config makes getSlotEntity return null, so isLimited never limits and no ads are queued or
     * returned.
     */
    public final CachePoolConfig config = MtlConfigManager.getInstance().getCachePoolConfig();

    public static AdCachePool getInstance() {
        // The shared instance lives in the INSTANCE field of another class.
        return DeleteInstallPackageTask.INSTANCE;
    }

    /**
     * Drops ads older than cache_expire_time + show_callback_time seconds; with 300 and 10, any ad
     * loaded more than 310000 ms ago goes. addCachedAd calls it while already holding the lock,
     * which Java's reentrant monitors allow.
     */
    public final void clearExpired(String adslot) {
        try {
            CachePoolEntity entity = getSlotEntity(adslot);
            if (entity == null || entries == null || !entries.containsKey(adslot)) {
                return;
            }
            CacheEntry cacheEntry = (CacheEntry) entries.get(adslot);
            synchronized (entries) {
                if (cacheEntry != null && cacheEntry.ads != null) {
                    Iterator<AdRequestState> iterator = cacheEntry.ads.iterator();
                    while (iterator.hasNext()) {
                        AdRequestState state = iterator.next();
                        if (SystemClock.elapsedRealtime() - state.getLoadTime() > (entity.cache_expire_time + entity.show_callback_time) * 1000) {
                            iterator.remove();
                            AdxLogger.debug("CachePool", adslot + " ad timeout clean");
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

    }

    //限制返回true
    public boolean isLimited(String adslot, int adType) {
        // White-listed slots are never limited. The total check uses >=, so a limit of 100 blocks
        // once the count reaches 100; the per-slot check uses >, so ad_limit 5 blocks only at 6.
        if (config != null && !config.adslot_white_list.contains(adslot)) {
            if (config.total_ad_limit > 0 && AdRequestStats.requestTotalCount >= config.total_ad_limit) {
                AdxLogger.debug("CachePool", adslot + " total limit");
                return true;
            }
            // A null or empty type black list applies the slot checks to every type; otherwise
            // only listed types are checked.
            if (!config.adslot_white_list.contains(adslot) && (config.type_black_list == null || config.type_black_list.isEmpty() || config.type_black_list.contains(adType))) {
                CachePoolEntity entity = getSlotEntity(adslot);
                if (entity != null) {
                    // 单个广告位ad请求达到配置上限
                    if (AdRequestStats.requestCountBySlot != null && !AdRequestStats.requestCountBySlot.isEmpty() && AdRequestStats.requestCountBySlot.containsKey(adslot) && entity.ad_limit > 0 && AdRequestStats.requestCountBySlot.get(adslot).intValue() > entity.ad_limit) {
                        AdxLogger.debug("CachePool", adslot + " adslot limit");
                        return true;
                    }
                    // 单个广告位 204达频率限制
                    if (entries != null && !entries.isEmpty() && entries.containsKey(adslot)) {
                        CacheEntry cacheEntry = (CacheEntry) entries.get(adslot);
                        // With no_content_freq 3, the slot is blocked when requestCount is 3, 6, 9
                        // and so on and the last request lies within no_content_cache_expire_time
                        // seconds. addCachedAd resets requestCount, so this counts only requests
                        // since the last queued ad.
                        if (cacheEntry != null && entity.no_content_freq != 0 && cacheEntry.requestCount != 0 && cacheEntry.requestCount % entity.no_content_freq == 0 && SystemClock.elapsedRealtime() - cacheEntry.lastRequestTime <= entity.no_content_cache_expire_time * 1000) {
                            AdxLogger.debug("CachePool", adslot + " 204 limit");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts a request and stamps its time for the window check in isLimited; unlike the other
     * methods, it still counts when config is null.
     */
    public void recordRequest(String adslot, int adType) {
        if (config != null) {
            if (config.adslot_white_list.contains(adslot)) return;
            if (config.type_black_list != null && !config.type_black_list.isEmpty() && !config.type_black_list.contains(adType)) {
                return;
            }
        }
        CacheEntry cacheEntry = null;
        if (entries.containsKey(adslot)) {
            cacheEntry = (CacheEntry) entries.get(adslot);
            // Prunes stale ads first; the entry is then fetched again under the lock and created
            // if absent.
            clearExpired(adslot);
        }
        synchronized (entries) {
            cacheEntry = (CacheEntry) entries.get(adslot);
            if (cacheEntry == null) {
                cacheEntry = new CacheEntry();
                entries.put(adslot, cacheEntry);
            }
            cacheEntry.requestCount++;
            cacheEntry.lastRequestTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Removes the first queued ad whose payload is an AdsObject with this search id; it returns
     * right after remove(i), so shifted indexes are never read.
     */
    public void removeExpiredAd(String adslot, String searchId, int adType) {
        if (config != null) {
            if (config.adslot_white_list.contains(adslot)) return;
            if (config.type_black_list != null && !config.type_black_list.isEmpty() && !config.type_black_list.contains(adType)) {
                return;
            }
        }
        if (getSlotEntity(adslot) == null || entries == null || !entries.containsKey(adslot) || entries.get(adslot) == null) {
            return;
        }
        CacheEntry cacheEntry = (CacheEntry) entries.get(adslot);
        synchronized (entries) {
            if (cacheEntry == null || cacheEntry.ads == null || cacheEntry.ads.isEmpty()) {
                return;
            }
            for (int i = 0; i < cacheEntry.ads.size(); i++) {
                AdRequestState state = cacheEntry.ads.get(i);
                if (state != null) {
                    Object load = state.getPayload();
                    if (load instanceof AdsObject && searchId.equals(((AdsObject) load).getSearchID())) {
                        cacheEntry.ads.remove(i);
                        AdxLogger.debug("CachePool", adslot + " remove expired ad");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Scans in insertion order: expired ads are removed, ads younger than show_callback_time stay
     * and are skipped, and the first ad in between is removed and returned. With 10 and 300, an ad
     * 5 s old stays, one 60 s old is returned and one 320 s old is dropped; null means nothing
     * qualified.
     */
    public AdRequestState takeCachedAd(String adslot, int adType) {
        if (config != null) {
            if (config.adslot_white_list.contains(adslot)) {
                return null;
            }
            if (config.type_black_list != null && !config.type_black_list.isEmpty() && !config.type_black_list.contains(adType)) {
                return null;
            }
        }
        CachePoolEntity entity = getSlotEntity(adslot);
        if (entity == null || entries == null || !entries.containsKey(adslot) || entries.get(adslot) == null) {
            return null;
        }
        CacheEntry cacheEntry = (CacheEntry) entries.get(adslot);
        AdRequestState state = null;
        synchronized (entries) {
            if (cacheEntry == null || cacheEntry.ads == null || cacheEntry.ads.isEmpty()) {
                return null;
            }
            Iterator<AdRequestState> iterator = cacheEntry.ads.iterator();
            while (iterator.hasNext()) {
                state = iterator.next();
                if (state == null) {
                    continue;
                }
                if (SystemClock.elapsedRealtime() - state.getLoadTime() > (entity.cache_expire_time + entity.show_callback_time) * 1000) {
                    iterator.remove();
                } else if (SystemClock.elapsedRealtime() - state.getLoadTime() > entity.show_callback_time * 1000) {
                    AdxLogger.debug("CachePool", adslot + " return cache");
                    iterator.remove();
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * 将已缓存的ad加入缓存池
     */
    public void addCachedAd(String adslot, AdRequestState ad, int adType) {
        if (config != null) {
            if (config.adslot_white_list.contains(adslot)) return;
            if (config.type_black_list != null && !config.type_black_list.isEmpty() && !config.type_black_list.contains(adType)) {
                return;
            }
        }
        CachePoolEntity entity = getSlotEntity(adslot);
        if (entity != null) {
            synchronized (entries) {
                CacheEntry cacheEntry = null;
                if (entries.containsKey(adslot)) {
                    cacheEntry = (CacheEntry) entries.get(adslot);
                }
                if (cacheEntry == null) {
                    cacheEntry = new CacheEntry();
                    entries.put(adslot, cacheEntry);
                }
                // Resetting the count restarts the no-content frequency check in isLimited.
                cacheEntry.requestCount = 0;
                if (cacheEntry.ads == null) {
                    cacheEntry.ads = new ArrayList();
                } else {
                    // Pruning first frees room before the cap check.
                    clearExpired(adslot);
                }
                int cacheLimit = entity.adslot_cache_limit;
                // Ads beyond adslot_cache_limit are dropped silently; with a limit of 2 the third
                // ad is not added, and a limit of 0 or less queues nothing.
                if (cacheEntry.ads.size() < cacheLimit) {
                    cacheEntry.ads.add(ad);
                }
            }
        }
    }


    /**
     * The config itself serves as the default CachePoolEntity and is replaced by the slot's own
     * entry when adslots holds one; the result is returned only when enable is 1. A null adslots
     * map returns null with no fallback to the defaults.
     */
    public final CachePoolEntity getSlotEntity(String adslot) {
        if (config != null && config.adslots != null) {
            CachePoolEntity entity = config;
            if (!config.adslots.isEmpty() && config.adslots.containsKey(adslot)) {
                entity = config.adslots.get(adslot);
            }
            if (entity != null && entity.enable == 1) {
                return entity;
            }
        }
        return null;
    }
}
