/*
 * Forwards events from a shown interstitial to the adapter's listeners. Close, exposure and click
 * go to the impression listener, each skipped when it is null. A failure goes to the load
 * listener, or to the bidding listener as a failed bid when there is no load listener.
 */
package com.telrono.overseas.advlib.topon.interstitial;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.brilano.sdk.core.api.ATBiddingResult;

/**
 * 广告事件监听
 */
public final class InterstitialInteractionListener implements AdRequestParam.ADInteractionListener {
    public final AdxInterstitialAdapter adapter;

    public InterstitialInteractionListener(AdxInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * At most one listener is told of a failure: mLoadListener takes precedence, and
     * mBiddingListener is used only when mLoadListener is null.
     */
    @Override
    public final void onAdFailed(String errMsg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(
                    adapter.getNetworkName(),
                    errMsg);
        } else if (adapter.mBiddingListener != null) {
            adapter.mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errMsg), null);
        }
    }

    @Override
    public final void onAdClose(Bundle bundle) {
        if (adapter.mImpressListener != null) {
            adapter.mImpressListener.onInterstitialAdClose();
        }
    }

    @Override
    public final void onADExposed() {
        if (adapter.mImpressListener != null) {
            adapter.mImpressListener.onInterstitialAdShow();
        }
    }

    @Override
    public final void onAdClick() {
        if (adapter.mImpressListener != null) {
            adapter.mImpressListener.onInterstitialAdClicked();
        }
    }

}
