/*
 * Receives the native ad result during a client-side bid. A failure or a null ad object ends the
 * bid at once with a failed result and no cached ad. A real ad object is stored on the adapter and
 * wrapped, and the wrapper's constructor then calls BiddingLoadCallback, which reports the bid
 * price.
 */
package com.telrono.overseas.advlib.topon.natives;

import android.content.Context;
import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;

public final class BiddingAdLoadListener implements AdRequestParam.ADLoadListener {
    /**
     * Uses the adapter's log tag, so bidding entries and loading entries appear under one tag.
     */
    private static final String ADAPTER_NAME = "AdxNativeAdapter";

    public final AdxNativeAdapter adapter;

    public final ATBiddingListener listener;

    public final Context context;

    public final BiddingLoadCallback callback;

    public BiddingAdLoadListener(AdxNativeAdapter serviceAdapter, ATBiddingListener listener, Context context, BiddingLoadCallback callback) {
        this.adapter = serviceAdapter;
        this.listener = listener;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onADLoaded(IMultiAdObject adObject) {
        Log.d(ADAPTER_NAME, "onADLoaded: ");
        if (adObject == null) {
            if (this.listener != null) {
                this.listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("onADLoaded but iMultiAdObject is null"), null);
            }
            return;
        }
        // Wrapping depends on the bidding listener being present. Without it the ad is neither
        // stored nor reported.
        if (this.listener != null) {
            this.adapter.multiAdObject = adObject;
            this.adapter.nativeWrapper = new AdxNativeWrapper(this.context, adObject, this.callback);
        }
    }

    @Override
    public final void onAdFailed(String reason) {
        Log.d(ADAPTER_NAME, "onAdFailed: " + reason);
        if (this.listener != null) {
            this.listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(reason), null);
        }
    }
}
