/*
 * Auction-mode observer that also lets ads from a cache pool compete and returns the losers to
 * that pool. loadCachedAds fills cachedAds with the slot's pooled ads, and replayCachedAds offers
 * them to the auction. onBidsReturned then offers network ads, moves losers that are not ready
 * (and displaced leaders) into pendingAds, and caches ads that arrive after the auction has ended.
 * fireCallbacks takes a ready winner out of the pool and delivers through the base class; outside
 * phase P0 it then sends win and loss notices and returns every pending and cached loser to
 * CachePoolManager.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.Handler;

import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.manager.CachePoolManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.dorratix.plugin.ListFactory;

/**
 * 广告聚合，观察者类 缓存池加载选手
 */
public class CacheAuctionObserverMan extends AdObserverMan {
    /**
     * Ads taken from the pool for this auction; copy-on-write, so iterators in replay and
     * fireCallbacks see a snapshot. Cleared after each fireCallbacks outside P0.
     */
    public final CopyOnWriteArrayList<AdRequestState> cachedAds = new CopyOnWriteArrayList<>();
    /**
     * Losing network ads that are not ready; written under lock in onBidsReturned and drained
     * under the same lock in fireCallbacks.
     */
    public final List<AdRequestState> pendingAds = ListFactory.newList();

    public CacheAuctionObserverMan(AdRequestParam adRequestParam, String str) {
        super(adRequestParam, str);
    }

    public final void cacheAd(AdRequestState adRequestState) {
        // Only ads with a slot config that are not ready go to the pool; fireCallbacks returns
        // ready losers through markBidFailed instead.
        if (adRequestState == null || adRequestState.getSlotItemConfig() == null) {
            AdxLogger.error("ObserverManNew", "缓存失败广告时，广告实体为null或者配置实体为null，无法缓存");
        } else if (!adRequestState.isReady()) {
            CachePoolManager.getInstance().addToCache(this.requestParam.getAdslotID(), adRequestState);
        }
    }

    @Override
    public void fireCallbacks() {
        List arrayList;
        // A ready winner leaves both the pool and cachedAds before delivery, so it is not also
        // treated as a loser below.
        if (!(this.bestAd == null || this.bestAd.getPayload() == null || !this.bestAd.isReady())) {
            this.bestAd.setAdTitle(getSlotId());
            CachePoolManager.getInstance().removeWinnerFromCache(this.requestParam.getAdslotID(), this.bestAd);
            this.cachedAds.remove(this.bestAd);

        }
        // Callbacks are delivered before any loss notice or pool update runs.
        super.fireCallbacks();
        // In phase P0, losers get no notice, are not returned to the pool, and cachedAds is kept.
        if (this.phaseIndex != LayerFlags.LAYER_P0) {
            arrayList = new ArrayList();
            synchronized (this.lock) {
                if (!this.pendingAds.isEmpty()) {
                    arrayList.addAll(this.pendingAds);
                    this.pendingAds.clear();
                }
            }
            // Every ad still in cachedAds counts as a loser.
            arrayList.addAll(this.cachedAds);
            try {
                // The auction's end: the delivered winner hears the best losing price, each
                // loser the winner's (102, OpenRTB's "lost to a higher bid").
                AdRequestState winner = this.bestAd;
                if (winner != null && winner.getPayload() != null) {
                    // secondPrice is the highest loser price and never below 0: losers at 1.2 and
                    // 3.4 give 3.4, sent as 3, while a winner at 5.6 is sent to each loser as 6.
                    double secondPrice = 0;
                    for (Object loser : arrayList) {
                        secondPrice = Math.max(secondPrice, ((AdRequestState) loser).getBidPrice());
                        new MultiAdObject((AdRequestState) loser, this.requestParam).lossNotice((int) Math.round(winner.getBidPrice()), "102", winner.getSessionId());
                    }
                    new MultiAdObject(winner, this.requestParam).winNotice((int) Math.round(secondPrice));
                }
                // Ready losers go back through markBidFailed and the others through addToCache;
                // null entries are skipped.
                CachePoolManager instance = CachePoolManager.getInstance();
                String adslotID = this.requestParam.getAdslotID();
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    AdRequestState adRequestState = (AdRequestState) arrayList.get(i);
                    if (adRequestState != null) {
                        if (adRequestState.isReady()) {
                            AdxLogger.debug("ObserverManNew", "缓存广告竞价失败，返回缓存池: adslotID=" + adslotID + ", searchId=" + adRequestState.getSearchId(), new Object[0]);
                            instance.markBidFailed(adslotID, adRequestState);
                        } else {
                            instance.addToCache(adslotID, adRequestState);
                        }
                    }
                }
                if (!arrayList.isEmpty()) {
                    AdxLogger.debug("ObserverManNew", "缓存竞价失败广告: adslotID=" + adslotID + ", 失败广告数量=" + arrayList.size(), new Object[0]);
                }
            } catch (Exception e) {
                AdxLogger.error("ObserverManNew", "缓存失败广告异常: " + e.getMessage());
            }
            this.cachedAds.clear();
        }
    }

    @Override
    public Set<String> collectSlotIds() {
        Set<String> hashSet = new HashSet();
        if (!this.cachedAds.isEmpty()) {
            Iterator it = this.cachedAds.iterator();
            while (it.hasNext()) {
                AdRequestState adRequestState = (AdRequestState) it.next();
                if (!(adRequestState.getSlotItemConfig() == null || adRequestState.getSlotItemConfig().getSlotid() == null)) {
                    hashSet.add(adRequestState.getSlotItemConfig().getSlotid());
                }
            }
        }
        return hashSet;
    }

    /**
     * Offers each cached ad without counting a response; it sees only what loadCachedAds stored.
     */
    public void replayCachedAds() {
        if (!this.cachedAds.isEmpty()) {
            AdxLogger.debug("ObserverManNew", "启动缓存广告竞价: adslotID=" + this.requestParam.getAdslotID() + ", 数量=" + this.cachedAds.size(), new Object[0]);
            Iterator it = this.cachedAds.iterator();
            while (it.hasNext()) {
                offerAd((AdRequestState) it.next());
            }
        }
    }

    public void loadCachedAds() {
        // Replaces the list with the pool's current ads for this slot, skipping nulls and passing
        // each through markReadyAndResetClicks; on an exception, ads added before it stay.
        CopyOnWriteArrayList copyOnWriteArrayList = this.cachedAds;
        try {
            copyOnWriteArrayList.clear();

            List<AdRequestState> cachedAds = CachePoolManager.getInstance().getCachedAds(this.requestParam.getAdslotID());
            if (cachedAds != null && !cachedAds.isEmpty()) {
                AdxLogger.debug("ObserverManNew", "加载缓存广告参与竞价: adslotID=" + this.requestParam.getAdslotID() + ", 数量=" + cachedAds.size(), new Object[0]);
                for (AdRequestState adRequestState : cachedAds) {
                    if (adRequestState != null) {
                        adRequestState.markReadyAndResetClicks();
                        copyOnWriteArrayList.add(adRequestState);
                    }
                }
            }
        } catch (Exception e) {
            AdxLogger.error("ObserverManNew", "加载并预竞价缓存广告异常: " + e.getMessage());
        }
    }

    @Override
    public void onBidsReturned(List<AdRequestState> list, int phaseIndex) {
        AdRequestState adRequestState;
        if (this.callbacks != null) {
            synchronized (this.lock) {
                if (this.callbacks != null) {
                    // After the result, or past the expected count, ads are not offered but passed
                    // to cacheAd, so they still reach the pool.
                    if (this.finished || this.responseCount >= this.requestCount) {
                        if (!(list == null || list.isEmpty())) {
                            for (AdRequestState cacheAd : list) {
                                cacheAd(cacheAd);
                            }
                        }
                        return;
                    }
                    if (this.phaseIndex == phaseIndex) {
                        this.responseCount++;
                    }
                    if (list != null && !list.isEmpty()) {
                        for (AdRequestState adRequestState2 : list) {
                            if (this.finished) {
                                // Once finished, each remaining ad of the list is marked 3 and
                                // cached instead of offered.
                                adRequestState2.setClickCount(3);
                                cacheAd(adRequestState2);
                                continue;
                            }
                            // The previous leader is kept (null if none yet) to tell, after
                            // offerAd, whether it was displaced.
                            if (this.bestAd.getPayload() != null) {
                                adRequestState = this.bestAd;
                            } else {
                                adRequestState = null;
                            }
                            offerAd(adRequestState2);
                            // If the new ad took the lead, the displaced leader is queued when not
                            // ready; otherwise the new ad lost and is queued unless its click
                            // count is 2 or it is ready. With a best of 2.0, a new 3.0 queues the
                            // old best, while a new 1.0 queues itself.
                            boolean z = this.bestAd == adRequestState2;
                            if (z && adRequestState != null && !adRequestState.isReady()) {
                                this.pendingAds.add(adRequestState);
                            }
                            if (!z && adRequestState2.getClickCount() != 2 && !adRequestState2.isReady()) {
                                this.pendingAds.add(adRequestState2);
                            }
                        }
                    }
                    if (this.finished || this.responseCount == this.requestCount) {
                        AdxLogger.info("ObserverManNew",
                                new StringBuilder("提前返回结果 ").append(this.finished ? "(竞价已结束)" : "(请求已全部返回)").append(", adslotID=").append(this.requestParam.getAdslotID()).append(", 总请求数=").append(this.requestCount).append(", 实际返回数=").append(this.responseCount).append(", 参与竞价数=").append(this.bidCount).toString());
                        if (this.handler != null) {
                            this.handler.removeCallbacks(this.timeoutTask);
                            this.handler.post(this.timeoutTask);
                        } else {
                            System.err.println("ObserverManNew#alterResult: handler is null!");
                        }
                    }
                }
                return;
            }
        }
        // Reached only when callbacks was already null at the first check, that is, after
        // delivery; each ad is marked 3 and then cached.
        if (!(list == null || list.isEmpty())) {
            AdxLogger.warn("ObserverManNew", "广告返回时，回调接口已被置空，无法回调结果");
            for (AdRequestState clickCount : list) {
                clickCount.setClickCount(3);
            }
            if (!list.isEmpty()) {
                for (AdRequestState cacheAd2 : list) {
                    cacheAd(cacheAd2);
                }
            }
        }
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
    }

    @Override
    public void considerAd(AdRequestState newAd) {
        if (newAd != null && newAd.getPayload() != null) {
            this.bidCount++;

            if (newAd.isFilled()) {
                this.bestAd = newAd;
                this.finished = true;
                return;
            }

            this.bestAd = pickBetter(this.bestAd, newAd);
        }
    }

    @Override
    public AdRequestState pickBetter(AdRequestState currentBest, AdRequestState newAd) {
        double newPrice = newAd.getBidPrice();

        if (currentBest.getPayload() == null) {
            if (AdxLogger.isLoggable()) {
                AdxLogger.debug("ObserverManNew", "首个广告竞胜: adslotID=" + this.requestParam.getAdslotID() + ", searchId=" + newAd.getAdTitle() + ", src =" + newAd.getSessionId() + ", ecpm=" + newPrice, new Object[0]);
            }
            return newAd;
        }

        double currentPrice = currentBest.getBidPrice();
        if (newPrice > currentPrice) {
            if (AdxLogger.isLoggable()) {
                AdxLogger.debug("ObserverManNew", "广告竞胜: adslotID=" + this.requestParam.getAdslotID() + ", searchId=" + newAd.getAdTitle() + ", ecpm=" + newPrice + ", targetSearchId=" + currentBest.getAdTitle() + ", src =" + newAd.getSessionId() + ", targetEcpm=" + currentPrice, new Object[0]);
            }
            currentBest.setClickCount(1);
            return newAd;
        } else {
            if (AdxLogger.isLoggable()) {
                AdxLogger.debug("ObserverManNew", "广告未能竞胜: adslotID=" + this.requestParam.getAdslotID() + ", searchId=" + newAd.getAdTitle() + ", ecpm=" + newPrice + ", targetSearchId=" + currentBest.getAdTitle() + ", src =" + newAd.getSessionId() + ", targetEcpm=" + currentPrice, new Object[0]);
            }
            newAd.setClickCount(1);
            return currentBest;
        }
    }
}
