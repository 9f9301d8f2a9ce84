/*
 * Passes the wrapper's load result on to the load listener held by the adapter. A built wrapper is
 * reported as a cached ad and a failure as a load error. Either report is dropped when that
 * listener is null.
 */
package com.telrono.overseas.advlib.topon.natives;

import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

public final class AdapterLoadCallback implements AdxNativeWrapper.LoadCallbackListener {
    public final AdxNativeAdapter adapter;

    public AdapterLoadCallback(AdxNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFail(String code, String msg) {
        if (AdxNativeAdapter.loadListenerOf(this.adapter) != null) {
            AdxNativeAdapter.loadListenerOf(this.adapter).onAdLoadError(code, msg);
        }

    }

    @Override
    public final void onSuccess(CustomNativeAd ad) {
        if (AdxNativeAdapter.loadListenerOf(this.adapter) != null) {
            AdxNativeAdapter.loadListenerOf(this.adapter).onAdCacheLoaded(ad);
        }

    }


}
