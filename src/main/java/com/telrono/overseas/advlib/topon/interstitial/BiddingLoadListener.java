/*
 * Turns the result of a bidding load into a client-side bid for the mediation SDK. A loaded ad
 * object is stored on the interstitial adapter and reported as a successful bid, priced from its
 * eCPM and tagged with a fresh random id. The bid also carries an AdxBiddingNotice wrapping the
 * object and is priced in USD. A null object or a load failure is reported as a failed bid, and
 * every report passes null as its second argument.
 */
package com.telrono.overseas.advlib.topon.interstitial;

import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.topon.AdxBiddingNotice;
import com.brilano.sdk.core.api.ATAdConst;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;

import java.util.UUID;

/**
 * 广告加载事件监听
 */
public final class BiddingLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxInterstitialAdapter adapter;
    /**
     * Receives every bid outcome; each callback is skipped when this is null.
     */
    public final ATBiddingListener biddingListener;

    public BiddingLoadListener(AdxInterstitialAdapter adapter, ATBiddingListener biddingListener) {
        this.adapter = adapter;
        this.biddingListener = biddingListener;
    }

    @Override
    public final void onADLoaded(IMultiAdObject iMultiAdObject) {
        Log.d(adapter.logTag, "onADLoaded: ");
        if (iMultiAdObject == null) {
            if (this.biddingListener != null) {
                this.biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("onADLoaded but iMultiAdObject is null"), null);
            }
        } else {
            // The ad object is stored and the adapter marked ready only when a bidding listener
            // exists to receive the bid.
            if (this.biddingListener != null) {
                adapter.adCupAdObj = iMultiAdObject;
                adapter.adReady = true;
                // Dividing by 100.0 keeps the fraction: an eCPM of 250 yields a price of 2.5.
                double price = iMultiAdObject.getECPM() / 100.0;
                // Each successful bid gets a newly generated UUID string as its identifier.
                this.biddingListener.onC2SBiddingResultWithCache(
                        ATBiddingResult.success(
                                price,
                                UUID.randomUUID().toString(),
                                new AdxBiddingNotice(iMultiAdObject),
                                ATAdConst.CURRENCY.USD
                        ), null);
            }
        }
    }

    @Override
    public final void onAdFailed(String s) {
        Log.d(adapter.logTag, "onAdFailed: " + s);
        if (this.biddingListener != null) {
            this.biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(s), null);
        }
    }
}
