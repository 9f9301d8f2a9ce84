/*
 * Speed-mode observer that delivers the first ad with a payload rather than waiting for the best
 * price. A single callback is held in pendingCallback and taken through pollCallback, so
 * fireCallbacks delivers at most once until a callback is placed there again; winningAd holds what
 * is delivered. onBidsReturned drops P0-priority ads from other phases, tags the rest with level
 * 1, fires on the first payload, and adds every kept ad to AdCacheManager. If no payload arrives,
 * delivery happens with whatever winningAd holds once the current phase's batches reach
 * requestCount.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdCacheManager;
import com.telrono.overseas.advlib.trdparty.unionset.utils.RequestPriorities;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 广告聚合，观察者类 速度模式
 */
public class SpeedAuctionObserverMan extends AdObserverMan {
    protected AtomicReference<AdRequestDispatcher.Callback> pendingCallback = new AtomicReference<>();
    public final AtomicReference<AdRequestState> winningAd = new AtomicReference<>();
    /**
     * Cleared by resetForNextPhase; winningAd is not cleared there and keeps the previous phase's
     * ad.
     */
    protected volatile boolean callbackFired = false;



    public SpeedAuctionObserverMan(AdRequestParam adRequestParam, String str) {
        super(adRequestParam, str);
    }

    /**
     * 替换回调函数
     * 
     * @param oldCallback 要替换的旧回调
     * @param newCallback 新的回调函数
     */
    @Override
    public void replaceCallback(AdRequestDispatcher.Callback oldCallback, AdRequestDispatcher.Callback newCallback) {
        // Compare-and-set loop that swaps only while the slot still holds oldCallback and stops
        // once the swap succeeds or the slot holds anything else. After pollCallback has left
        // null, replacing a non-null oldCallback does nothing.
        AtomicReference<AdRequestDispatcher.Callback> atomicRef = this.pendingCallback;
        if (atomicRef != null) {
            while (true) {
                if (atomicRef.compareAndSet(oldCallback, newCallback) || atomicRef.get() != oldCallback) {
                    break;
                }
            }
        }
    }

    /**
     * 收集广告槽ID集合
     * 
     * @return 包含所有广告槽ID的集合
     */
    @Override
    public Set<String> collectSlotIds() {
        // Reads ads from AdCacheManager rather than a local list and expects getCachedAds to
        // return a list, not null.
        Set<String> set = new HashSet();
        List<AdRequestState> cachedAds = AdCacheManager.getInstance().getCachedAds(this.requestParam.getAdslotID());
        if (!cachedAds.isEmpty()) {
            Iterator<AdRequestState> it = cachedAds.iterator();
            while (it.hasNext()) {
                AdRequestState next = it.next();
                if (!(next.getSlotItemConfig() == null || next.getSlotItemConfig().getSlotid() == null)) {
                    set.add(next.getSlotItemConfig().getSlotid());
                }
            }
        }
        return set;
    }

    @Override
    public AdRequestDispatcher.Callback pollCallback() {
        AtomicReference<AdRequestDispatcher.Callback> ref = pendingCallback;
        if (ref != null) {
            // getAndSet makes taking the callback atomic: of two concurrent callers, only one
            // receives it.
            return ref.getAndSet(null);
        }
        return null;
    }

    @Override
    public void fireCallbacks() {
        AdRequestDispatcher.Callback pollCallback;
        AdRequestState adRequestState;
        // The callback is taken and winningAd read under lock and invoked after this block; when
        // called from onBidsReturned, the lock is still held during the call.
        synchronized (lock) {
            pollCallback = pollCallback();
            if (pollCallback == null) {
                AdxLogger.debug("SpeedObserverMan", "callback 已触发过, 不再触发", new Object[0]);
                return;
            }
            if (winningAd.get() != null) {
                winningAd.get().setLoadCount(bidCount);
            }
            adRequestState = (AdRequestState) winningAd.get();
            pendingQueue = null;
        }
        pollCallback.callback(adRequestState);
    }

    @Override
    public void resetForNextPhase(int phase) {
        // The lock is reentrant, so the base reset runs under the same monitor without blocking.
        synchronized (lock) {
            callbackFired = false;
            super.resetForNextPhase(phase);
        }
    }

    /*
    1.判断返回层是否为当前层
        true  计数, 请求全部返回时触发callback
        false 不计数, 非当前层的P0数据抛弃
    2.首个有payload的广告触发callback, 保留的广告都放入缓存
     */
    @Override
    public void onBidsReturned(List<AdRequestState> list, int phase) {
        synchronized (this.lock) {
            boolean isCurrent = phaseIndex == phase;//查看返回层是否为当前层
            if (ValueChecks.isNotEmptyCollection(list)) {
                // Here bidCount counts non-empty batches rather than ads: two batches of three ads
                // give 2.
                this.bidCount++;
                for (AdRequestState adRequestState : list) {
                    // P0-priority ads from another phase are discarded; all other ads, from any
                    // phase, are kept and cached.
                    if (RequestPriorities.hasPriority(adRequestState, LayerFlags.LAYER_P0) && !isCurrent) {
                        AdxLogger.debug("SpeedObserverMan", "非当前层[P0]数据, 抛弃", new Object[0]);
                    } else {
                        adRequestState.setAdFormat(getPhaseLevel());
                        // Only the first ad with a payload triggers delivery; with no handler,
                        // callbackFired and winningAd are still set but fireCallbacks is not
                        // called.
                        if (!callbackFired) {
                            if (adRequestState.getPayload() != null) {
                                callbackFired = true;
                                winningAd.set(adRequestState);
                                if (handler != null) {
                                    handler.removeCallbacks(timeoutTask);
                                    fireCallbacks();
                                    AdxLogger.debug("SpeedObserverMan", "触发callback()", new Object[0]);
                                }
                            }
                        }
                        AdCacheManager.getInstance().addAd(requestParam.getAdslotID(), adRequestState);
                    }
                }
            }
            // Only current-phase batches count, and once they reach requestCount with no payload,
            // delivery fires with winningAd as it stands.
            if (isCurrent) {
                this.responseCount++;
                if (callbackFired) {
                    AdxLogger.info("SpeedObserverMan", "提前返回结果 (竞价已结束), adslotID=" + this.requestParam.getAdslotID() + ", 总请求数=" + this.requestCount + ", 实际返回数=" + this.responseCount + ", 参与竞价数=" + this.bidCount);
                } else if (this.responseCount >= this.requestCount) {
                    this.callbackFired = true;
                    if (this.handler != null) {
                        this.handler.removeCallbacks(this.timeoutTask);
                        fireCallbacks();

                    }
                }
            } else {
                AdxLogger.debug("SpeedObserverMan", "非当前层级响应, 只缓存P1数据, 不计数、不触发callback, adslotID=" + this.requestParam.getAdslotID() + ", 当前层: P[" + phaseIndex + "], 数据所处层: P[" + phase + "]", new Object[0]);
            }
        }
    }

    @Override
    public int getPhaseLevel() {
        return 1;
    }
}
