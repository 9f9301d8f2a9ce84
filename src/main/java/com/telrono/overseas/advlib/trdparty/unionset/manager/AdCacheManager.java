/*
 * Caches ad bid results per ad slot in three tiers and hands them back when a search asks for one.
 * addAd routes each ad by its priority. Priority 0, and any priority that is neither 0 nor 1, go
 * into per-slot maps keyed by the ad title as search id. Priority 1 goes into a per-slot list kept
 * in descending bid order and capped at five. getAd consumes tiers in the order P0, P1, P2, and
 * pollP1 ages the unchosen P1 ads so that doCleanup can later drop them along with expired ones.
 * Each inner map or list is guarded by synchronizing on itself, and writers recheck after locking
 * that it is still the container mapped for the slot, since removals can unmap it.
 */
package com.telrono.overseas.advlib.trdparty.unionset.manager;

import text.TextJoiner;

import errors.ErrorText;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.utils.RequestPriorities;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import ads.bridge.AdManagerHolder;

import checks.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import keys.KeyBuilder;

public class AdCacheManager {
    // Key: adslotId, Value: Map<searchId, AdRequestState>
    public final ConcurrentHashMap<String, Map<String, AdRequestState>> p0Cache = new ConcurrentHashMap<>();
    // Key: adslotId, Value: ArrayList<AdRequestState>
    public final ConcurrentHashMap<String, ArrayList<AdRequestState>> p1Cache = new ConcurrentHashMap<>();
    // Key: adslotId, Value: Map<searchId, AdRequestState>
    public final ConcurrentHashMap<String, Map<String, AdRequestState>> p2Cache = new ConcurrentHashMap<>();

    /**
     * Cache lifetime in minutes, as isExpired reads it. It is volatile so that a value written by
     * loadCacheMin, or by the fallback in isExpired, is seen by the threads that add and poll.
     * Until loadCacheMin runs it is 0, and isExpired replaces that with 50.
     */
    public volatile int cacheMin;

    /**
     * Returns the adManager field of AdManagerHolder. addAd and the tier polls inside getAd reach
     * the caches through this accessor rather than through this.
     */
    public static AdCacheManager getInstance() {
        return AdManagerHolder.adManager;
    }

    /**
     * Returns a new copy of the slot's P1 list, taken under the list's lock so a concurrent add or
     * poll cannot change it mid-copy. Null entries are skipped, and the order stays highest bid
     * first, as addAd keeps it. An empty slot id, a missing list or an empty list all give an
     * empty list, never null.
     */
    public List<AdRequestState> getCachedAds(String adslotId) {
        ArrayList<AdRequestState> ads = new ArrayList<>();
        if (!TextUtils.isEmpty(adslotId) && !ValueChecks.isNull(this.p1Cache)) {
            ArrayList<AdRequestState> cachedAds = this.p1Cache.get(adslotId);
            if (ValueChecks.isEmptyCollection(cachedAds)) {
                return ads;
            }
            synchronized (cachedAds) {
                for (AdRequestState adRequestState : cachedAds) {
                    if (ValueChecks.isNonNull(adRequestState)) {
                        ads.add(adRequestState);
                    }
                }
            }
            return ads;
        }
        return ads;
    }

    /**
     * Reads the total cache time from the config manager into cacheMin, which isExpired treats as
     * minutes.
     */
    public void loadCacheMin() {
        this.cacheMin = MtlConfigManager.getInstance().getTotalCacheTime();
        AdxLogger.debug("AdDataManager", "cacheMin: " + this.cacheMin, new Object[0]);
    }

    /**
     * Sweeps one slot's P1 list, taking the list's lock before handing it to doCleanup, which does
     * no locking of its own. The time is read once, so every ad in the sweep is judged against the
     * same instant. P0 and P2 are not touched.
     */
    public void cleanup(String adslotId) {
        if (!TextUtils.isEmpty(adslotId)) {
            AdxLogger.debug("AdDataManager", KeyBuilder.concat("开始清理: adslotID=", adslotId), new Object[0]);
            long now = System.currentTimeMillis();
            ArrayList arrayList = (ArrayList) this.p1Cache.get(adslotId);
            if (!ValueChecks.isEmptyCollection(arrayList)) {
                synchronized (arrayList) {
                    doCleanup(arrayList, now);
                }
            }
        }
    }

    /**
     * Removes in place every ad that is expired or has a refCount of at least three; pollP1 raises
     * refCount for each ad left behind after a removing poll. The caller must already hold the
     * list's lock, as cleanup does.
     */
    public final void doCleanup(ArrayList<AdRequestState> ads, long now) {
        boolean hasRemoved = false;
        Iterator<AdRequestState> adItr = ads.iterator();
        while (adItr.hasNext()) {
            AdRequestState ad = adItr.next();
            // Example: an ad that stayed in the list through three removing polls that each chose
            // another ad has refCount 3, so it is dropped even while still fresh.
            boolean failExceeded = ad.getRefCount() >= 3;
            boolean expired = isExpired(now, ad);

            if (expired || failExceeded) {
                // Removing current item safely from Iterator
                adItr.remove();
                hasRemoved = true;
                if (AdxLogger.isLoggable()) {
                    AdxLogger.debug("AdDataManager", "doCleanup removed: expired=" + expired + ", failCount=" + ad.getRefCount() + ", searchId=" + ad.getAdTitle() + ", NetWorkName=" + ad.getSessionId(), new Object[0]);
                }
            }
        }
        if (AdxLogger.isLoggable()) {
            if (hasRemoved) {
                AdxLogger.debug("AdDataManager", "doCleanup finished, remain size=" + ads.size(), new Object[0]);
            } else {
                AdxLogger.debug("AdDataManager", "暂未发现满足清理条件的广告", new Object[0]);
            }
        }
    }

    /**
     * Expiry test shared by addAd, pollP1 and doCleanup. A non-positive cacheMin is overwritten
     * with 50 here, so the fallback stays in the field. With cacheMin 50 the limit is 3,000,000
     * ms: an ad last updated 3,000,001 ms ago is expired, but one updated exactly 3,000,000 ms ago
     * is not.
     */
    public final boolean isExpired(long now, AdRequestState ad) {
        if (this.cacheMin <= 0) {
            this.cacheMin = 50;
        }
        return now - ad.getLastUpdateTime() > this.cacheMin * 60 * 1000L;
    }

    /**
     * Drops one search id from P0 and P2 for the slot. P1 is not touched, because its list has no
     * search id key.
     */
    public void removeSearchId(String adslotId, String searchId) {
        if (!TextUtils.isEmpty(adslotId) && !TextUtils.isEmpty(searchId)) {
            // The non-short-circuit | makes both removals run. With ||, a hit in P0 would skip P2
            // and leave that tier's entry behind.
            boolean removed = removeBySearchId(p0Cache, "P0", adslotId, searchId) |
                    removeBySearchId(p2Cache, "P2", adslotId, searchId);
            if (removed) {
                AdxLogger.debug("AdDataManager", TextJoiner.join("P0/P2 searchId缓存已清理: adslotID=", adslotId, ", searchId=", searchId), new Object[0]);
            }
        }
    }


    /**
     * Forgets every cached ad of the slot in all three tiers.
     */
    public void removeSlot(String adslotId) {
        if (TextUtils.isEmpty(adslotId)) {
            return;
        }

        p0Cache.remove(adslotId);

        // The P1 list is unmapped only while its lock is held and only if it is still the mapped
        // list, then it is cleared. A thread that fetched the same list earlier and is waiting on
        // its lock then finds it empty: addAd sees it is no longer mapped and retries, and pollP1
        // finds nothing. An empty list is left mapped.
        ArrayList<AdRequestState> list = p1Cache.get(adslotId);
        if (!ValueChecks.isEmptyCollection(list)) {
            synchronized (list) {
                if (p1Cache.remove(adslotId, list)) {
                    list.clear();
                }
            }
        }

        p2Cache.remove(adslotId);
    }

    /**
     * Removes every entry of the slot's inner map whose value is the very same object as targetAd,
     * compared by identity and not equals, and returns whether any entry went. Unlike
     * removeBySearchId, it leaves an emptied inner map mapped.
     */
    public static boolean removeByAd(ConcurrentHashMap<String, Map<String, AdRequestState>> cache, String priorityName, String adslotId, AdRequestState targetAd) {
        Map<String, AdRequestState> innerMap = cache.get(adslotId);
        if (innerMap == null) return false;

        boolean removed = false;
        synchronized (innerMap) {
            if (innerMap.isEmpty()) {
                return false;
            }

            // The loop does not stop at the first match, so an ad object stored under several
            // search ids is removed under all of them.
            Iterator<Map.Entry<String, AdRequestState>> iterator = innerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AdRequestState> entry = iterator.next();
                if (entry.getValue() == targetAd) {
                    iterator.remove();
                    removed = true;
                }
            }
        }

        if (removed) {
            AdxLogger.debug("AdDataManager", Checks.fivePartBuilder("[", priorityName, "] Remove cached ad: adslotID=", adslotId, ", adID=").append(targetAd.getToken()).toString(), new Object[0]);
        }

        return removed;
    }

    /**
     * Removes one search id from the slot's inner map under the map's lock. If that empties the
     * map, it is unmapped with the two-argument remove, so a newer map that another thread put in
     * its place is not dropped. Returns true only when an ad was actually stored under that id.
     */
    public static boolean removeBySearchId(ConcurrentHashMap<String, Map<String, AdRequestState>> cache, String priorityName, String adslotId, String searchId) {
        Map<String, AdRequestState> innerMap = cache.get(adslotId);
        if (innerMap == null) return false;

        AdRequestState removedAd;
        synchronized (innerMap) {
            removedAd = innerMap.remove(searchId);
            if (innerMap.isEmpty()) {
                cache.remove(adslotId, innerMap);
            }
        }

        if (removedAd != null) {
            AdxLogger.debug("AdDataManager", Checks.fivePartBuilder("[", priorityName, "] Remove cached ad by searchId: adslotID=", adslotId, ", searchId=").append(searchId).append(", adID=").append(removedAd.getToken()).toString(), new Object[0]);
            return true;
        }

        return false;
    }

    /**
     * Files an ad into the tier its priority selects. P0 and P2 keep one ad per search id, taken
     * from getAdTitle. On a clash they keep the strictly higher bid, so an equal bid keeps the
     * earlier ad: with 2.0 stored, a new 2.0 is discarded and a new 2.5 replaces it. P1 keeps a
     * bid-sorted list of at most five ads. Each tier fetches or putIfAbsent-creates the container
     * and locks it. If the container is no longer the mapped one, the whole call starts over
     * recursively.
     */
    public void addAd(String adslotID, final AdRequestState mAdRequestState) {
        if (RequestPriorities.hasPriority(mAdRequestState, 0)) {

            ConcurrentHashMap<String, Map<String, AdRequestState>> p0Map = getInstance().p0Cache;

            if (!TextUtils.isEmpty(adslotID) && mAdRequestState != null && !TextUtils.isEmpty(mAdRequestState.getAdTitle())) {

                String searchId = mAdRequestState.getAdTitle();
                // putIfAbsent settles a race between two first adds for the slot: the losing
                // thread adopts the winner's map, so both lock the same object.
                Map<String, AdRequestState> searchMap = p0Map.get(adslotID);
                if (ValueChecks.isNull(searchMap)) {
                    searchMap = new HashMap<>();
                    Map<String, AdRequestState> oldVal = p0Map.putIfAbsent(adslotID, searchMap);
                    if (oldVal != null) {
                        searchMap = oldVal;
                    }
                }

                synchronized (searchMap) {
                    // removeBySearchId or removeSlot may have unmapped this map between the fetch
                    // and the lock. An ad put into it then would be unreachable, so the call
                    // retries against the current mapping.
                    if (p0Map.get(adslotID) != searchMap) {
                        addAd(adslotID, mAdRequestState);
                        return;
                    }
                    AdRequestState existingAd = searchMap.get(searchId);
                    if (existingAd == null) {
                        searchMap.put(searchId, mAdRequestState);
                        AdxLogger.debug("AdDataManager", "[P0] Added: ecpm=" + mAdRequestState.getBidPrice() + ", NetWorkName=" + mAdRequestState.getSessionId(), new Object[0]);
                    } else if (mAdRequestState.getBidPrice() > existingAd.getBidPrice()) {
                        searchMap.put(searchId, mAdRequestState);
                        AdxLogger.debug("AdDataManager", "[P0] Replaced: old=" + existingAd.getBidPrice() + "(" + existingAd.getSessionId() + ") -> new=" + mAdRequestState.getBidPrice() + "(" + mAdRequestState.getSessionId() + ")", new Object[0]);
                    } else {
                        AdxLogger.debug("AdDataManager", "[P0] Discarded: " + mAdRequestState.getBidPrice() + "(" + mAdRequestState.getSessionId() + ") <= existing " + existingAd.getBidPrice() + "(" + existingAd.getSessionId() + ")", new Object[0]);
                    }
                }
            } else {
                AdxLogger.debug("AdDataManager", "[P0] adslotID is null or adInfoEntity is null", new Object[0]);
            }

            AdxLogger.debug("AdDataManager", "[P0] 数据返回, 筛选价格最高数据", new Object[0]);
            return;
        } else if (RequestPriorities.hasPriority(mAdRequestState, 1)) {

            AdCacheManager instance = getInstance();
            ConcurrentHashMap<String, ArrayList<AdRequestState>> adMap = instance.p1Cache;

            // The label lets the full-and-cheaper case leave with break. That skips the insert but
            // still reaches the closing log below.
            addToCache:
            {
                if (TextUtils.isEmpty(adslotID) || mAdRequestState == null) {
                    AdxLogger.debug("AdDataManager", "[P1] adslotID is null or adInfoEntity is null", new Object[0]);

                } else {
                    AdxLogger.debug("AdDataManager", "[P1] addToCache start", new Object[0]);

                    try {
                        ArrayList<AdRequestState> mCachedAds = (ArrayList<AdRequestState>) adMap.get(adslotID);

                        if (ValueChecks.isNull(mCachedAds)) {
                            // 初始缓存过程中
                            int cacheSize = 6;
                            mCachedAds = new ArrayList<>(cacheSize);
                            // Same putIfAbsent race handling as for the P0 map.
                            ArrayList<AdRequestState> oldval = adMap.putIfAbsent(adslotID, mCachedAds);
                            if (oldval != null) {
                                mCachedAds = oldval;
                            }
                        }

                        synchronized (mCachedAds) {
                            // removeCachedAd and removeSlot can unmap this list. An ad added to an
                            // unmapped list would never be seen by pollP1, so the call retries.
                            if (adMap.get(adslotID) != mCachedAds) {
                                addAd(adslotID, mAdRequestState);
                                return;
                            }

                            long currentTime = System.currentTimeMillis();

                            // The list is held in descending bid order, so the last element has
                            // the lowest bid. When the list is full, the new ad is refused only if
                            // that lowest ad is still fresh and bids strictly more; otherwise the
                            // tail is dropped to make room. Example: with five ads ending at 1.0,
                            // a new 0.8 is refused and a new 1.0 replaces the tail. An expired
                            // tail is replaced by any bid.
                            if (mCachedAds.size() >= 5) {
                                // 缓存满额
                                AdRequestState lowestAd = mCachedAds.get(mCachedAds.size() - 1);

                                if (!instance.isExpired(currentTime, lowestAd) && mAdRequestState.getBidPrice() < lowestAd.getBidPrice()) {
                                    AdxLogger.debug("AdDataManager", "[P1] addToCache满额: 新广告: " + mAdRequestState.getSessionId() + " ->价格(" + mAdRequestState.getBidPrice() + ") < 缓存最低价广告: " + lowestAd.getSessionId() + " ->价格(" + lowestAd.getBidPrice() + ")，放弃添加。", new Object[0]);
                                    // 1.5 存在价格更好的广告再进入缓存, 不存在则直接舍弃!!!
                                    break addToCache;
                                }

                                // 从缓存尾部移除最低价广告, 为新广告腾出位置
                                mCachedAds.remove(mCachedAds.size() - 1);
                                AdxLogger.debug("AdDataManager", "[P1] addToCache满额: 移除最低价广告:" + lowestAd.getSessionId() + " ->价格(" + lowestAd.getBidPrice() + ")，接纳高价新广告: " + mAdRequestState.getSessionId() + " ->价格(" + mAdRequestState.getBidPrice() + ")", new Object[0]);
                            }
                            // The timestamp restarts here, so expiry counts from when the ad
                            // entered P1. searchId falls back to the title only when it is empty;
                            // pollP1 later overwrites the title, not this field.
                            mAdRequestState.setLastUpdateTime(currentTime);
                            mAdRequestState.setFilled(true);
                            if (TextUtils.isEmpty(mAdRequestState.getSearchId())) {
                                mAdRequestState.setSearchId(mAdRequestState.getAdTitle()); // 内部兜底
                            }
                            // 2. 定位对象应该插入的位置
                            int insertIndex = -1;
                            // The new ad is inserted before the first ad with a strictly lower
                            // bid, so among equal bids the newer ad goes last. Example: with bids
                            // 9, 7, 7, 3, a new 7 gets index 3, giving 9, 7, 7, 7, 3. A new 2
                            // finds no index and is appended.
                            for (int i = 0; i < mCachedAds.size(); i++) {
                                if (mAdRequestState.getBidPrice() > mCachedAds.get(i).getBidPrice()) {
                                    insertIndex = i;
                                    break;
                                }
                            }
                            // 3. 插入或追加
                            if (insertIndex != -1) {
                                mCachedAds.add(insertIndex, mAdRequestState);
                            } else {
                                mCachedAds.add(mAdRequestState);
                            }
                            AdxLogger.debug("AdDataManager", "[P1] Added to cache success! ecpm: " + mAdRequestState.getBidPrice() + ", NetWorkName: " + mAdRequestState.getSessionId() + ", cache size = " + mCachedAds.size(), new Object[0]);
                        }

                    } catch (Exception e) {
                        // Any exception is logged and swallowed. The ad is then not cached, and
                        // the caller is not told.
                        AdxLogger.error("AdDataManager", ErrorText.withThrowable(e, new StringBuilder("[P1] addToCache exception: ")));
                    }


                }
            }

            AdxLogger.debug("AdDataManager", "[P1] 数据返回, 进入缓存池", new Object[0]);
            return;
        } else {

            // Any ad that is neither priority 0 nor 1 lands in P2, handled exactly like P0,
            // including the recheck and retry.
            ConcurrentHashMap<String, Map<String, AdRequestState>> p2Map = getInstance().p2Cache;

            if (!TextUtils.isEmpty(adslotID) && mAdRequestState != null && !TextUtils.isEmpty(mAdRequestState.getAdTitle())) {

                String searchId = mAdRequestState.getAdTitle();
                Map<String, AdRequestState> searchMap = p2Map.get(adslotID);
                if (ValueChecks.isNull(searchMap)) {
                    searchMap = new HashMap<>();
                    Map<String, AdRequestState> oldVal = p2Map.putIfAbsent(adslotID, searchMap);
                    if (oldVal != null) {
                        searchMap = oldVal;
                    }
                }


                synchronized (searchMap) {
                    if (p2Map.get(adslotID) != searchMap) {
                        addAd(adslotID, mAdRequestState);
                        return;
                    }
                    AdRequestState existingAd = searchMap.get(searchId);
                    if (existingAd == null) {
                        searchMap.put(searchId, mAdRequestState);
                        AdxLogger.debug("AdDataManager", "[P2] Added: ecpm=" + mAdRequestState.getBidPrice() + ", NetWorkName=" + mAdRequestState.getSessionId(), new Object[0]);
                    } else if (mAdRequestState.getBidPrice() > existingAd.getBidPrice()) {
                        searchMap.put(searchId, mAdRequestState);
                        AdxLogger.debug("AdDataManager", "[P2] Replaced: old=" + existingAd.getBidPrice() + "(" + existingAd.getSessionId() + ") -> new=" + mAdRequestState.getBidPrice() + "(" + mAdRequestState.getSessionId() + ")", new Object[0]);
                    } else {
                        AdxLogger.debug("AdDataManager", "[P2] Discarded: " + mAdRequestState.getBidPrice() + "(" + mAdRequestState.getSessionId() + ") <= existing " + existingAd.getBidPrice() + "(" + existingAd.getSessionId() + ")", new Object[0]);
                    }
                }
            } else {
                AdxLogger.debug("AdDataManager", "[P2] adslotID is null or adInfoEntity is null", new Object[0]);
            }

            AdxLogger.debug("AdDataManager", "[P2] 数据返回, 筛选价格最高数据", new Object[0]);
        }

    }

    /**
     * Hands out the ad for a search, trying P0, then P1, then P2, and stops at the first tier that
     * has one. pollP0 and pollP2 remove what they find whatever isRemove says. Only P1 honours
     * isRemove, returning its best ad without removing it when isRemove is false. A blank slot id
     * or search id returns null.
     */
    public AdRequestState getAd(String adslotId, String searchId, boolean isRemove) {
        if (!ValueChecks.isNotBlankString(adslotId) || !ValueChecks.isNotBlankString(searchId)) {
            return null;
        }
        AdRequestState ad = getInstance().pollP0(adslotId, searchId);
        if (ad == null) {
            ad = getInstance().pollP1(adslotId, searchId, isRemove);
            if (ad != null) {
                AdxLogger.info("AdDataManager", "[P1] " + (isRemove ? "展示" : "待展示, 用于请求时触发回调"));
            }
        } else {
            AdxLogger.info("AdDataManager", "[P0] " + (isRemove ? "展示" : "待展示, 用于请求时触发回调"));
        }
        if (ad == null) {
            AdRequestState p2Ad = getInstance().pollP2(adslotId, searchId);
            if (p2Ad != null) {
                AdxLogger.info("AdDataManager", "[P2] " + (isRemove ? "展示" : "待展示, 用于请求时触发回调"));
            }
            return p2Ad;
        }

        // When P0 or P1 supplies the ad for display, the same search id's P2 entry is dropped so
        // it cannot be served afterwards. This works on this instance's p2Cache and, unlike
        // removeBySearchId, does not unmap an emptied map.
        if (isRemove) {
            Map<String, AdRequestState> p2SearchMap = this.p2Cache.get(adslotId);
            if (!ValueChecks.isEmptyMap(p2SearchMap)) {
                synchronized (p2SearchMap) {
                    p2SearchMap.remove(searchId);
                    AdxLogger.info("AdDataManager", "[P2] 本次searchId请求展示的是P0或者P1, P2主动清除掉, searchId: " + searchId);
                }
            }
        }
        return ad;


    }

    /**
     * Removes and returns the slot's P0 ad for the search id, or null. The inner map stays mapped
     * even when it becomes empty.
     */
    public AdRequestState pollP0(String adslotId, String searchId) {


        if (TextUtils.isEmpty(adslotId) || TextUtils.isEmpty(searchId)) {
            return null;
        }

        Map<String, AdRequestState> searchMap = this.p0Cache.get(adslotId);
        if (searchMap == null) {
            return null;
        }

        AdRequestState winner = null;

        synchronized (searchMap) {
            winner = searchMap.remove(searchId);
            if (winner != null) {
                AdxLogger.debug("AdDataManager", "[P0] Poll: Consumed Winner ecpm=" + winner.getBidPrice() + ", SearchId=" + winner.getAdTitle() + ", NetWorkName=" + winner.getSessionId(), new Object[0]);
            } else {
                AdxLogger.debug("AdDataManager", "[P0] Poll: Consumed Winner ad is null!", new Object[0]);
            }
        }
        return winner;
    }

    /**
     * Returns the highest-bid P1 ad that is still fresh. It walks from the head, which addAd keeps
     * as the highest bid, drops expired ads as it meets them, and stops at the first fresh one,
     * also removing it when isRemove is set. Only the slot id is checked; searchId is written onto
     * the chosen ad's title. An empty or missing list gives null, and any exception is logged and
     * gives null.
     */
    public AdRequestState pollP1(String adslotId, String searchId, boolean isRemove) {
        ConcurrentHashMap<String, ArrayList<AdRequestState>> p1Map = this.p1Cache;
        if (TextUtils.isEmpty(adslotId)) {
            return null;
        }
        ArrayList<AdRequestState> mCachedAds = p1Map.get(adslotId);
        if (ValueChecks.isEmptyCollection(mCachedAds)) {
            return null;
        }

        try {

            long currentTime = System.currentTimeMillis();

            synchronized (mCachedAds) {

                AdRequestState mBestAd = null;

                Iterator<AdRequestState> adItr = mCachedAds.iterator();

                while (adItr.hasNext()) {
                    AdRequestState next = adItr.next();

                    // Expired ads are removed even when isRemove is false, so a mere peek can
                    // still shrink the list.
                    if (isExpired(currentTime, next)) {
                        adItr.remove();
                        continue;
                    }
                    if (isRemove) {
                        adItr.remove();
                    }

                    // 保存最佳缓存广告，通过比价后，返回胜出广告，并清理缓存中当前广告
                    mBestAd = next;
                    break;
                }

                if (mBestAd == null) {
                    return mBestAd;
                }

                mBestAd.setAdTitle(searchId); // 必须绑定关系, 统一存储在adtitle字段
                AdxLogger.debug("AdDataManager", "[P1] Poll: Consumed Winner ( ecpm=" + mBestAd.getBidPrice() + ") , SearchId: " + mBestAd.getAdTitle() + " , NetWorkName: " + mBestAd.getSessionId() + " , isRemove: " + isRemove + ", cache size: " + mCachedAds.size(), new Object[0]);

                // 3、更新缓存失败次数+1
                if (ValueChecks.isNotEmptyCollection(mCachedAds) && isRemove) {
                    // After a removing poll, each ad left in the list counts one more pass-over,
                    // and doCleanup drops ads at refCount 3. Example: an ad outranked in three
                    // removing polls reaches 3 and goes at the next cleanup. A peek with isRemove
                    // false adds nothing.
                    for (final AdRequestState ads : mCachedAds) {
                        ads.incrementRefCount();
                        AdxLogger.debug("AdDataManager", "[P1] Poll: Unselected ad increment fail: " + ads.getSessionId() + ", newCount=" + ads.getRefCount(), new Object[0]);
                    }
                }

                // 取出头上最高分, 看是否满足条件
                return mBestAd;
            }
        } catch (Exception mException) {
            AdxLogger.error("AdDataManager", ErrorText.withThrowable(mException, new StringBuilder("[P1] getCachedAds exception: ")));
            return null;
        }
    }

    /**
     * Same as pollP0 but on P2. getAd calls it only after P0 and P1 both came up empty.
     */
    public AdRequestState pollP2(String adslotId, String searchId) {

        if (TextUtils.isEmpty(adslotId) || TextUtils.isEmpty(searchId)) {
            return null;
        }

        Map<String, AdRequestState> searchMap = this.p2Cache.get(adslotId);
        if (searchMap == null) {
            return null;
        }

        AdRequestState winner = null;

        synchronized (searchMap) {
            winner = searchMap.remove(searchId);
            if (winner != null) {
                AdxLogger.debug("AdDataManager", "[P2] Poll: Consumed Winner ecpm=" + winner.getBidPrice() + ", SearchId=" + winner.getAdTitle() + ", NetWorkName=" + winner.getSessionId(), new Object[0]);
            } else {
                AdxLogger.debug("AdDataManager", "[P2] Poll: Consumed Winner ad is null!", new Object[0]);
            }
        }
        return winner;
    }

    /**
     * Removes one ad object, matched by identity, from all three tiers of the slot. In P0 and P2
     * an emptied inner map stays mapped, while an emptied P1 list is unmapped here. That unmapping
     * is one reason addAd rechecks the mapping after taking the lock.
     */
    public void removeCachedAd(String adslotId, AdRequestState targetAd) {
        if (TextUtils.isEmpty(adslotId) || targetAd == null) {
            return;
        }

        boolean removedFromP0 = removeByAd(this.p0Cache, "P0", adslotId, targetAd);

        boolean removedFromP1 = false;
        ArrayList<AdRequestState> list = this.p1Cache.get(adslotId);
        if (!ValueChecks.isEmptyCollection(list)) {
            synchronized (list) {
                Iterator<AdRequestState> iterator = list.iterator();
                while (iterator.hasNext()) {
                    AdRequestState cachedAd = iterator.next();
                    if (cachedAd == targetAd) {
                        iterator.remove();
                        removedFromP1 = true;
                    }
                }
                if (list.isEmpty()) {
                    this.p1Cache.remove(adslotId, list);
                }
            }
            if (removedFromP1) {
                AdxLogger.debug("AdDataManager", Checks.threePartBuilder("[P1] Remove cached ad: adslotID=", adslotId, ", adID=").append(targetAd.getToken()).toString(), new Object[0]);
            }
        }

        boolean removedFromP2 = removeByAd(this.p2Cache, "P2", adslotId, targetAd);

        if (removedFromP0 || removedFromP1 || removedFromP2) {
            AdxLogger.debug("AdDataManager", Checks.threePartBuilder("缓存广告已移除: adslotID=", adslotId, ", originalSearchId=").append(targetAd.getSearchId()).append(", searchId=").append(targetAd.getAdTitle()).append(", adID=").append(targetAd.getToken()).toString(), new Object[0]);
        }
    }
}
