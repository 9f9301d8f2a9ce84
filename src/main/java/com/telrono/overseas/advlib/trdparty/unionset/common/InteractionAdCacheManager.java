/*
 * Keeps preloaded interstitial ads by slot id so that showing one needs no new request. preload
 * sends an interstitial request whose InteractionAdCacheListener receives this manager and the
 * slot id. put stores an ad and trims the map to two entries, dropping the least recently accessed
 * one. get hands an ad out and removes it, so each cached ad is used once. Every map access is
 * guarded by lock.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;

import java.util.LinkedHashMap;

/**
 * CPC联盟广告信息流缓存管理器
 * 用于预加载和存储插屏广告，实现广告的快速展示
 */
public class InteractionAdCacheManager {

    private static final String TAG = "InteractionAdCacheManager";

    // 单例实例，线程安全的单例模式
    public static volatile InteractionAdCacheManager instance;

    // 有限大小的Map，最多存储两个广告实例，LinkedHashMap按访问顺序排列
    public volatile LinkedHashMap cache = new LinkedHashMap(16, 0.75f, true);

    // 用于同步操作的锁
    public final Object lock = new Object();

    /**
     * 获取缓存管理器的单例实例
     *
     * @return InteractionAdCacheManager实例
     */
    public static InteractionAdCacheManager getInstance() {
        // Double-checked creation on the volatile instance field, the same pattern as
        // InteractionAdAutoManager.
        if (instance == null) {
            synchronized (InteractionAdCacheManager.class) {
                if (instance == null) {
                    instance = new InteractionAdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载广告
     *
     * @param adSlotID   广告位ID
     * @param extraBundle 额外请求参数
     */
    public void preload(String adSlotID, Bundle extraBundle) {

        // An empty slot id or "0" is treated as unset and no request is sent.
        if (TextUtils.isEmpty(adSlotID) || "0".equals(adSlotID)) {
            AdxLogger.warn(TAG, "Invalid slotId for preload: " + adSlotID);
            return;
        }

        AdxLogger.debug(TAG, "开始预加载广告: " + adSlotID);

        // A null extras bundle is replaced with an empty one before the request is built.
        AdRequestDispatcher.requestAd(
                new AdRequestParam.Builder()
                        .adslotID(adSlotID)
                        .adType(2) // 插屏广告
                        .adLoadListener(new InteractionAdCacheListener(this, adSlotID))
                        .extraBundle(extraBundle == null ? new Bundle() : extraBundle)
                        .build()
        );
    }

    /**
     * 将广告对象放入缓存
     *
     * @param slotId 广告位ID
     * @param ad     需要缓存的广告对象
     */
    public void put(String slotId, IMultiAdObject ad) {
        if (TextUtils.isEmpty(slotId) || ad == null) {
            AdxLogger.warn(TAG, "Invalid cache parameters: slotId=" + slotId);
            return;
        }

        // The map is in access order, so even a read reorders it; that is why every read and write
        // takes this lock.
        synchronized (lock) {
            // 如果已存在相同slotId的缓存，先移除
            if (cache.containsKey(slotId)) {
                // A repeated slot id replaces the earlier ad, so each slot holds at most one.
                cache.remove(slotId);
            }

            // 添加新的缓存
            cache.put(slotId, ad);

            // 如果缓存大小超过2，移除最久未使用的一个
            if (cache.size() > 2) {
                AdxLogger.debug(TAG, "广告缓存超过最大容量，清理最久未使用缓存");
                if (!cache.isEmpty()) {
                    // 获取最久未使用的键并移除
                    Object oldestKey = cache.keySet().iterator().next();
                    cache.remove(oldestKey);
                }
            }
        }
    }

    /**
     * 根据slotId获取广告对象
     * 如果找到了对应广告，会从缓存中移除
     *
     * @param slotId 广告位ID
     * @return 对应的广告对象，如果没有找到则返回null
     */
    public IMultiAdObject get(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            AdxLogger.warn(TAG, "尝试获取缓存广告时slotId为空");
            return null;
        }

        synchronized (lock) {
            // The raw map returns Object, so the value is cast back.
            IMultiAdObject ad = (IMultiAdObject) cache.get(slotId);
            if (ad != null) {
                // 找到广告后，从缓存中移除
                AdxLogger.debug(TAG, "获取缓存广告后自动移除: " + slotId);
                // Removal on a hit means a second get for the same slot returns null until an ad
                // is put for that slot again.
                cache.remove(slotId);
            } else {
                AdxLogger.debug(TAG, "未找到指定slotId的缓存广告: " + slotId);
            }
            return ad;
        }
    }
}
