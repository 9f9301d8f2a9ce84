/*
 * Holds an ad request back until the bidding config is ready, then sends it through
 * AdRequestDispatcher.dispatchRequest. The same object is registered as a BiddingConfigManager
 * listener and posted as a Runnable on the timeout handler, and both onConfigLoaded and run lead
 * to finish. finish removes the object from both sources and reports a timeout if the timer fired
 * first. It then clears its fields before it dispatches, so a late second trigger finds nothing
 * left to send.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.Handler;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingConfigAdRequest implements BiddingConfigManager.OnConfigLoadedListener, Runnable {
    public BiddingConfigManager configLoader;
    public Handler timeoutHandler;
    public AdRequestParam adRequestParam;
    public String searchId;
    /**
     * Set by the first finish call; every later call sees true and returns at once.
     */
    public final AtomicBoolean invoked = new AtomicBoolean(false);
    public final long startTimeMillis;

    public PendingConfigAdRequest(BiddingConfigManager configLoader, Handler timeoutHandler, AdRequestParam adRequestParam, String searchId, long startTimeMillis) {
        this.configLoader = configLoader;
        this.timeoutHandler = timeoutHandler;
        this.adRequestParam = adRequestParam;
        this.searchId = searchId;
        this.startTimeMillis = startTimeMillis;
    }

    // Runs only once: whichever comes first, the loaded config or the timeout, sends the request
    public final void finish(boolean timedOut) {
        // compareAndSet checks and claims the flag in one atomic step, so two triggers on
        // different threads cannot both dispatch.
        if (!this.invoked.compareAndSet(false, true)) {
            if (AdxLogger.isLoggable()) {
                AdxLogger.debug("MultiNetUtils", "PendingConfigAdRequest already invoked, skip. searchId: " + this.searchId, new Object[0]);
                return;
            }
            return;
        }
        // Fields are copied to locals because they are nulled below, before the dispatch reads
        // them.
        Handler handler = this.timeoutHandler;
        BiddingConfigManager configLoader = this.configLoader;
        AdRequestParam adRequestParam = this.adRequestParam;
        String searchId = this.searchId;
        if (handler != null) {
            // Cancels a still-pending timeout so run cannot fire after the config has arrived.
            handler.removeCallbacks(this);
        }
        if (configLoader != null) {
            configLoader.removeListener(this);
        }
        if (timedOut && adRequestParam != null) {
            DspReporter.reportBiddingTimeoutConfig(adRequestParam.getAdslotID(), "bidding config get timeout", this.searchId);
        }
        this.configLoader = null;
        this.timeoutHandler = null;
        this.adRequestParam = null;
        this.searchId = null;
        // A request param that was never set is not dispatched.
        if (adRequestParam != null) {
            AdRequestDispatcher.dispatchRequest(adRequestParam, searchId, this.startTimeMillis);
        }
    }

    @Override
    public final void onConfigLoaded() {
        if (AdxLogger.isLoggable()) {
            AdxLogger.debug("MultiNetUtils", "BiddingConfig loaded, pending request callback. searchId: " + this.searchId, new Object[0]);
        }
        finish(false);
    }

    @Override
    public final void run() {
        if (AdxLogger.isLoggable()) {
            AdxLogger.debug("MultiNetUtils", "PendingConfigAdRequest timeout, finish anyway. searchId: " + this.searchId, new Object[0]);
        }
        finish(true);
    }
}
