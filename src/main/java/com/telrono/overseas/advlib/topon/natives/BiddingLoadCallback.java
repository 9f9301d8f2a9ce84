/*
 * Turns a built wrapper into a successful bid. The ad object's eCPM is scaled into a USD price and
 * sent, together with a random trade id, a notice object and the ad, as the cached result. A
 * failure goes to the adapter's load listener, not to the bidding listener.
 */
package com.telrono.overseas.advlib.topon.natives;

import com.telrono.overseas.advlib.topon.AdxBiddingNotice;
import com.brilano.sdk.core.api.ATAdConst;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

import java.util.UUID;

public final class BiddingLoadCallback implements AdxNativeWrapper.LoadCallbackListener {
    public final AdxNativeAdapter adapter;

    public final ATBiddingListener listener;

    public BiddingLoadCallback(AdxNativeAdapter adapter, ATBiddingListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onFail(String code, String msg) {
        if (AdxNativeAdapter.loadListenerOf(this.adapter) != null) {
            AdxNativeAdapter.loadListenerOf(this.adapter).onAdLoadError(code, msg);
        }
    }

    @Override
    public final void onSuccess(CustomNativeAd ad) {
        if (ad != null) {
            // The bid price is the eCPM divided by 100, so an eCPM of 250 becomes 2.5. This relies
            // on the adapter's ad object being set before the wrapper is built, as both load
            // listeners do.
            double v = (double) this.adapter.multiAdObject.getECPM() / 100.0;
            ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.USD;
            // A new random UUID is generated for each success and used as the bid's trade code.
            String tradecode = UUID.randomUUID().toString();

            // The notice is built around the same ad object whose eCPM set the price.
            AdxBiddingNotice notice = new AdxBiddingNotice(this.adapter.multiAdObject);
            if (this.listener != null) {
                this.listener.onC2SBiddingResultWithCache(ATBiddingResult.success(v, tradecode, notice, currency), ad);
            }
            return;
        }

        if (this.listener != null) {
            this.listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("onADLoaded but CustomNativeAd is null"), null);
        }
    }
}
