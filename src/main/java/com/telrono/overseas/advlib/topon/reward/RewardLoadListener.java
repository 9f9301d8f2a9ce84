/*
 * Receives load results for the plain load path started by startLoadAd and reports them to the
 * adapter's inherited mLoadListener, read through loadListenerOf. On success it stores the ad
 * object and readiness flag on the adapter before telling the listener the cache is loaded.
 */
package com.telrono.overseas.advlib.topon.reward;

import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.brilano.sdk.core.api.ATCustomLoadListener;

public final class RewardLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxRewardAdapter adapter;

    public RewardLoadListener(AdxRewardAdapter adxRewardAdapter) {
        this.adapter = adxRewardAdapter;
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        String str;
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        str = adxRewardAdapter.logTag;
        Log.d(str, "onADLoaded: ");
        // A callback with no object is reported as a load error, and adCupAdObj keeps its previous
        // value.
        if (iMultiAdObject == null) {
            if (AdxRewardAdapter.loadListenerOf(adxRewardAdapter) != null) {
                AdxRewardAdapter.loadListenerOf(adxRewardAdapter).onAdLoadError(adxRewardAdapter.getNetworkName(), "onADLoaded but iMultiAdObject is null");
                return;
            }
            return;
        }
        ATCustomLoadListener aTCustomLoadListener = AdxRewardAdapter.loadListenerOf(adxRewardAdapter);
        // The object is stored only while a load listener is registered; with none, the loaded ad
        // is dropped and adReady stays false.
        if (aTCustomLoadListener != null) {
            adxRewardAdapter.adCupAdObj = iMultiAdObject;
            adxRewardAdapter.adReady = true;
            AdxRewardAdapter.loadListenerOf(adxRewardAdapter).onAdCacheLoaded();
        }
    }

    @Override
    public void onAdFailed(String str) {
        String str2;
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        str2 = adxRewardAdapter.logTag;
        Log.d(str2, "onAdFailed: " + str);
        // The failure string goes to onAdLoadError together with the network name.
        if (AdxRewardAdapter.loadListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.loadListenerOf(adxRewardAdapter).onAdLoadError(adxRewardAdapter.getNetworkName(), str);
        }
    }
}
