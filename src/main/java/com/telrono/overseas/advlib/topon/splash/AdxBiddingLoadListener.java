/*
 * Turns the outcome of a bidding-mode ad load into a client-to-server bidding result for the
 * mediation SDK's ATBiddingListener. A loaded ad object is stored on the owning AdxSplashAdapter
 * and marks it ready, then a success result with its price is reported. A null object or a failure
 * message is reported as a failed result.
 */
package com.telrono.overseas.advlib.topon.splash;

import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.topon.AdxBiddingNotice;
import com.brilano.sdk.core.api.ATAdConst;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;

import java.util.UUID;

public final class AdxBiddingLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxSplashAdapter adapter;
    public final ATBiddingListener biddingListener;

    public AdxBiddingLoadListener(AdxSplashAdapter splashAdapter, ATBiddingListener listener) {
        adapter = splashAdapter;
        biddingListener = listener;
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        Log.d(adapter.logTag, "onADLoaded: ");
        if (iMultiAdObject == null) {
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("onADLoaded but iMultiAdObject is null"), null);
            }
        } else {
            if (biddingListener != null) {
                // getECPM is divided by 100.0 to get the bid price, so an eCPM of 250 is reported
                // as 2.5, tagged as USD in the result.
                double price = iMultiAdObject.getECPM() / 100.0;
                // A fresh random token is made for each success result and is passed only to the
                // bidding result.
                String token = UUID.randomUUID().toString();

                // The object and the ready flag are set only when a bidding listener exists, so
                // with a null listener the loaded ad is not kept and the adapter stays not ready.
                adapter.adCupAdObj = iMultiAdObject;
                adapter.ready = true;
                ATBiddingResult result = ATBiddingResult.success(price, token, new AdxBiddingNotice(iMultiAdObject), ATAdConst.CURRENCY.USD);
                biddingListener.onC2SBiddingResultWithCache(result, null);
            }
        }

    }

    @Override
    public void onAdFailed(String s) {
        Log.d(adapter.logTag, "onAdFailed: " + s);
        if (biddingListener != null) {
            ATBiddingResult result = ATBiddingResult.fail(s);
            biddingListener.onC2SBiddingResultWithCache(result, null);
        }
    }
}
