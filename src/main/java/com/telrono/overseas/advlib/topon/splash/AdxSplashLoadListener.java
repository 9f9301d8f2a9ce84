/*
 * Reports the outcome of a non-bidding splash load to the mediation SDK's load listener, which it
 * gets from the adapter through loadListenerOf. A loaded object is stored on the adapter and marks
 * it ready before onAdCacheLoaded is called. A null object or a failure message becomes
 * onAdLoadError with the network name.
 */
package com.telrono.overseas.advlib.topon.splash;

import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class AdxSplashLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxSplashAdapter adapter;

    public AdxSplashLoadListener(AdxSplashAdapter splashAdapter) {
        adapter = splashAdapter;
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        Log.d(adapter.logTag, "onADLoaded: ");
        if (iMultiAdObject == null) {
            if (AdxSplashAdapter.loadListenerOf(adapter) != null) {
                AdxSplashAdapter.loadListenerOf(adapter).onAdLoadError(adapter.getNetworkName(), "onADLoaded but iMultiAdObject is null");
            }
        } else {
            if (AdxSplashAdapter.loadListenerOf(adapter) != null) {
                // The object is stored only when a load listener exists, so without one the ad is
                // not kept and ready stays as it was.
                adapter.adCupAdObj = iMultiAdObject;
                adapter.ready = true;
                AdxSplashAdapter.loadListenerOf(adapter).onAdCacheLoaded();
            }
        }
    }

    @Override
    public void onAdFailed(String s) {
        Log.d(adapter.logTag, "onAdFailed: " + s);
        if (AdxSplashAdapter.loadListenerOf(adapter) != null) {
            AdxSplashAdapter.loadListenerOf(adapter).onAdLoadError(adapter.getNetworkName(), s);
        }
    }
}
