/*
 * Collects bid results for one ad request in auction mode and delivers one best ad to the
 * registered callbacks. Callers register callbacks and set the request count, phase index and
 * handler, then call scheduleTimeout. Each batch of responses goes through onBidsReturned, which
 * counts batches from the current phase and feeds each ad through offerAd, considerAd and
 * pickBetter to update bestAd. When a filled ad arrives or every expected batch is in, the timeout
 * task is reposted to run at once. fireCallbacks hands bestAd to every callback and nulls the
 * list, and resetForNextPhase reopens it; shared state is guarded by lock.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.Handler;

import cn.thinkingdata.analytics.D_2;

import com.telrono.overseas.advlib.core.AdExtra;
import com.telrono.overseas.advlib.core.AdExtraResultListener;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告聚合，观察者类 拍卖模式
 */
public class AdObserverMan {
    protected AdRequestParam requestParam;
    protected String slotId;
    public final String originalSlotId;
    /**
     * Starts as an empty AdRequestState rather than null, so pickBetter can read its payload; a
     * null payload means no bid yet, and any ad with a payload replaces it.
     */
    protected volatile AdRequestState bestAd;
    /**
     * responseCount counts current-phase batches against the expected requestCount; bidCount
     * counts ads with a payload that reached considerAd.
     */
    protected int responseCount;
    protected int bidCount;
    protected int requestCount;
    protected Handler handler;
    /**
     * Null after fireCallbacks has delivered, and onBidsReturned treats that null as a closed
     * phase; resetForNextPhase creates a fresh list.
     */
    protected volatile List<AdRequestDispatcher.Callback> callbacks;
    protected Queue<AdRequestState> pendingQueue;
    public String requestKey;
    /**
     * Set by the first scheduleTimeout of a phase and cleared only by resetForNextPhase, so the
     * timeout task is posted at most once per phase.
     */
    public volatile boolean posted = false;
    /**
     * True once a filled ad has arrived or callbacks have fired; later ads in a batch are then
     * skipped.
     */
    protected boolean finished;
    protected final char[] lock = new char[0];
    /**
     * Stays -1 until setPhaseIndex is called; batches tagged with any other phase are not counted.
     */
    protected volatile int phaseIndex = -1;
    public final ConcurrentHashMap adExtras = new ConcurrentHashMap();
    protected Runnable timeoutTask = new D_2(this, 11);
    public AdExtraResultListener config;
    public boolean ready;

    public AdObserverMan(AdRequestParam requestParam, String slotId) {
        this.requestParam = requestParam;
        this.slotId = slotId;
        this.originalSlotId = slotId;
        this.bestAd = new AdRequestState();
        this.callbacks = new ArrayList();
    }

    /**
     * Does nothing in this class; SpeedAuctionObserverMan overrides it.
     */
    public void replaceCallback(AdRequestDispatcher.Callback oldCallback, AdRequestDispatcher.Callback newCallback) {
    }

    /**
     * onBidsReturned routes every ad through here to considerAd, which the subclasses override.
     */
    public void offerAd(AdRequestState adRequestState) {
        considerAd(adRequestState);
    }

    /**
     * Returns null in this class, so callers must handle null; the subclasses return a set.
     */
    public Set<String> collectSlotIds() {
        return null;
    }

    public String getRequestKey() {
        return this.requestKey;
    }

    public AdExtraResultListener getConfig() {
        return this.config;
    }

    public String getOriginalSlotId() {
        return this.originalSlotId;
    }

    public AdRequestParam getRequestParam() {
        return this.requestParam;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public boolean getReady() {
        return this.ready;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * Call before fireCallbacks or after resetForNextPhase, since the list is null between the
     * two.
     */
    public void addCallback(AdRequestDispatcher.Callback callback) {
        this.callbacks.add(callback);
    }

    public void setPhaseIndex(int phaseIndex) {
        AdxLogger.debug("ObserverMan", "Setting currentPhaseIndex from " + this.phaseIndex + " to " + phaseIndex, new Object[0]);
        this.phaseIndex = phaseIndex;
    }

    public void scheduleTimeout(long delay) {
        // Double-checked on the volatile flag so concurrent callers post once; with no handler,
        // posted still becomes true and nothing is retried until resetForNextPhase.
        if (!this.posted) {
            synchronized (this.lock) {
                if (!this.posted) {
                    this.posted = true;
                    if (this.handler != null) {
                        this.handler.postDelayed(this.timeoutTask, delay);
                    } else {
                        System.err.println("ObserverMan post handler is null");
                    }
                }
            }
        }
    }

    public Map<String, AdExtra> getAdExtras() {
        return this.adExtras;
    }

    public void fireCallbacks() {
        if (this.callbacks != null) {
            synchronized (this.lock) {
                if (this.callbacks != null) {
                    // Setting finished first makes any later onBidsReturned return early; with
                    // three priced ads, the load count set below is 3.
                    this.finished = true;

                    AdRequestState bestAd = this.bestAd;
                    if (bestAd != null) {
                        bestAd.setLoadCount(this.bidCount);
                    }
                    for (AdRequestDispatcher.Callback callback : this.callbacks) {
                        callback.callback(this.bestAd);
                    }
                    // Clearing the list makes both a second fireCallbacks and further
                    // onBidsReturned calls do nothing.
                    this.callbacks = null;
                    this.pendingQueue = null;
                }
            }
        }
    }

    public void onBidsReturned(List<AdRequestState> list, int phaseIndex) {
        if (this.callbacks != null) {
            synchronized (this.lock) {
                if (this.callbacks != null) {
                    // Batches after the result or beyond the expected count are ignored entirely;
                    // with requestCount 2, a third batch is dropped.
                    if (this.finished || this.responseCount >= this.requestCount) {
                        return;
                    }

                    // A batch from another phase still offers its ads but does not count toward
                    // completion.
                    if (this.phaseIndex == phaseIndex) {
                        this.responseCount++;
                    }

                    if (list != null && !list.isEmpty()) {
                        for (AdRequestState adRequestState : list) {
                            if (this.finished) {
                                break;
                            }
                            offerAd(adRequestState);
                        }
                    }

                    // Early completion: with requestCount 3, the third current-phase batch makes
                    // responseCount 3, and the pending timeout is replaced by an immediate post.
                    if (this.finished || this.responseCount == this.requestCount) {
                        AdxLogger.info("ObserverMan", "\u63d0\u524d\u8fd4\u56de\u7ed3\u679c");

                        if (this.handler != null) {
                            this.handler.removeCallbacks(this.timeoutTask);
                            this.handler.post(this.timeoutTask);
                        } else {
                            System.err.println("ObserverMan alterResult handler is null");
                        }
                    }
                }
            }
        }
    }

    public void considerAd(AdRequestState adRequestState) {
        // Ads without a payload are neither counted nor compared; a filled ad wins outright and
        // ends the auction.
        if (adRequestState != null && adRequestState.getPayload() != null) {
            this.bidCount++;
            if (adRequestState.isFilled()) {
                this.bestAd = adRequestState;
                this.finished = true;
            } else {
                this.bestAd = pickBetter(this.bestAd, adRequestState);
            }
        }
    }

    public AdRequestState pickBetter(AdRequestState bestAdRequestState, AdRequestState newAdRequestState) {
        double newBidPrice = newAdRequestState.getBidPrice();
        // Only a strictly higher price wins, so on a tie the earlier ad stays: against a best of
        // 1.5, a new 1.5 loses and a new 2.0 replaces it.
        if (bestAdRequestState.getPayload() == null || newBidPrice > bestAdRequestState.getBidPrice()) {
            return newAdRequestState;
        }
        return bestAdRequestState;
    }

    public void setReady(boolean z) {
        this.ready = z;
    }

    public void setRequestKey(String str) {
        this.requestKey = str;
    }

    public void setConfig(AdExtraResultListener adExtraResultListener) {
        this.config = adExtraResultListener;
    }

    public void putAdExtra(String str, AdExtra adExtra) {
        // A null extra is logged and dropped; a null key would make ConcurrentHashMap throw
        // NullPointerException.
        if (ValueChecks.isNull(adExtra)) {
            AdxLogger.error("ObserverMan", "adExtra is null!");
        } else {
            this.adExtras.put(str, adExtra);
        }
    }

    /**
     * Keeps bestAd and phaseIndex, so the next phase compares against the previous winner; callers
     * set the new phase through setPhaseIndex.
     */
    public void resetForNextPhase(int newRequestCount) {
        synchronized (this.lock) {
            AdxLogger.debug("ObserverMan", "Resetting ObserverMan for the next phase. New request count: " + newRequestCount, new Object[0]);
            this.responseCount = 0;
            this.finished = false;
            this.requestCount = newRequestCount;
            if (this.handler != null) {
                this.handler.removeCallbacks(this.timeoutTask);
            }
            this.posted = false;
            Queue<AdRequestState> queue = this.pendingQueue;
            if (queue != null) {
                queue.clear();
            }
            if (this.callbacks == null) {
                this.callbacks = new ArrayList();
            }
            this.bidCount = 0;
        }
    }

    /**
     * Auction mode reports level P0; the speed subclass returns 1.
     */
    public int getPhaseLevel() {
        return LayerFlags.LAYER_P0;
    }

    /**
     * Returns null here; only the speed mode holds a single callback that can be taken.
     */
    public AdRequestDispatcher.Callback pollCallback() {
        return null;
    }
}
