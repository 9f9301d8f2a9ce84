/*
 * Receives the result of a non-bidding native ad request built by startLoadAd. A failure, or a
 * null ad object, is reported as a load error under the network name. A real ad object is stored
 * on the adapter and wrapped in an AdxNativeWrapper, whose constructor then reports success
 * through the AdapterLoadCallback.
 */
package com.telrono.overseas.advlib.topon.natives;

import android.content.Context;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class AdxNativeLoadListener implements AdRequestParam.ADLoadListener {

    public final AdxNativeAdapter adapter;

    public final Context context;

    public final AdapterLoadCallback callback;

    public AdxNativeLoadListener(AdxNativeAdapter serviceAdapter, Context context, AdapterLoadCallback callback) {
        this.adapter = serviceAdapter;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onADLoaded(IMultiAdObject adObject) {
        if (adObject == null) {
            if (AdxNativeAdapter.loadListenerOf(this.adapter) != null) {
                AdxNativeAdapter.loadListenerOf(this.adapter).onAdLoadError(this.adapter.getNetworkName(), "onADLoaded but iMultiAdObject is null");
            }
            return;
        }

        // The ad is stored and wrapped only while the adapter still has a load listener. Otherwise
        // the result is dropped and nothing is reported.
        if (AdxNativeAdapter.loadListenerOf(this.adapter) != null) {
            this.adapter.multiAdObject = adObject;
            this.adapter.nativeWrapper = new AdxNativeWrapper(this.context, adObject, this.callback);
        }

    }

    @Override
    public final void onAdFailed(String reason) {
        if (AdxNativeAdapter.loadListenerOf(this.adapter) != null) {
            AdxNativeAdapter.loadListenerOf(this.adapter).onAdLoadError(this.adapter.getNetworkName(), reason);
        }
    }


}
