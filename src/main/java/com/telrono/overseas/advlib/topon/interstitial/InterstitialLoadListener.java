/*
 * Handles the result of a normal interstitial load started by startLoadAd. A non-null ad object is
 * stored on the adapter and marked ready before the load listener hears about the cached ad. A
 * null object or a failure becomes a load error tagged with the network name.
 */
package com.telrono.overseas.advlib.topon.interstitial;

import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * 广告加载事件监听
 */
public final class InterstitialLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxInterstitialAdapter adapter;

    public InterstitialLoadListener(AdxInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onADLoaded(IMultiAdObject iMultiAdObject) {
        Log.d(adapter.logTag, "onADLoaded: ");
        if (iMultiAdObject == null) {
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdLoadError(
                        adapter.getNetworkName(),
                        "onADLoaded but iMultiAdObject is null");
            }
        } else {
            // Without a load listener the delivered object is dropped, and adReady stays false as
            // startLoadAd left it.
            if (adapter.mLoadListener != null) {
                adapter.adCupAdObj = iMultiAdObject;
                adapter.adReady = true;
                // Both fields are set before this call, so isAdReady already returns true inside
                // onAdCacheLoaded.
                adapter.mLoadListener.onAdCacheLoaded();
            }
        }
    }

    @Override
    public final void onAdFailed(String s) {
        Log.d(adapter.logTag, "onAdFailed: " + s);
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(
                    adapter.getNetworkName(),
                    s);
        }
    }
}
