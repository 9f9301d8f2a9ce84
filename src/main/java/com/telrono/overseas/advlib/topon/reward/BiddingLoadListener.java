/*
 * Receives load results for a bid started through startBiddingRequest and turns them into
 * ATBiddingResult values for the mediation bidding listener. On success it also stores the ad
 * object in the adapter, so a later show call can play the ad that won the bid. Both outcomes go
 * through onC2SBiddingResultWithCache with a null second argument.
 */
package com.telrono.overseas.advlib.topon.reward;

import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.topon.AdxBiddingNotice;
import com.brilano.sdk.core.api.ATAdConst;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;

import java.util.UUID;

public final class BiddingLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxRewardAdapter adapter;
    public final ATBiddingListener biddingListener;

    public BiddingLoadListener(AdxRewardAdapter adxRewardAdapter, ATBiddingListener aTBiddingListener) {
        this.adapter = adxRewardAdapter;
        this.biddingListener = aTBiddingListener;
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        String str;
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        str = adxRewardAdapter.logTag;
        Log.d(str, "onADLoaded: ");
        // A callback with no object counts as a failed bid and leaves the adapter's state
        // untouched.
        if (iMultiAdObject == null) {
            ATBiddingListener aTBiddingListener = this.biddingListener;
            if (aTBiddingListener != null) {
                aTBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("onADLoaded but iMultiAdObject is null"), null);
                return;
            }
            return;
        }
        ATBiddingListener aTBiddingListener2 = this.biddingListener;
        // The object is stored and marked ready only when a bidding listener exists to receive the
        // price.
        if (aTBiddingListener2 != null) {
            adxRewardAdapter.adCupAdObj = iMultiAdObject;
            adxRewardAdapter.adReady = true;
            // The raw value is divided by 100 and reported as USD; for example, getECPM of 250
            // gives a bid of 2.5. A fresh random UUID serves as the token, and an AdxBiddingNotice
            // wraps the same object.
            double ecpm = iMultiAdObject.getECPM() / 100.0d;
            ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.USD;
            aTBiddingListener2.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, UUID.randomUUID().toString(), new AdxBiddingNotice(iMultiAdObject), currency), null);
        }
    }

    @Override
    public void onAdFailed(String str) {
        String str2;
        str2 = this.adapter.logTag;
        Log.d(str2, "onAdFailed: " + str);
        ATBiddingListener aTBiddingListener = this.biddingListener;
        if (aTBiddingListener != null) {
            // The library's error text is passed through unchanged as the failure reason.
            aTBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(str), null);
        }
    }
}
