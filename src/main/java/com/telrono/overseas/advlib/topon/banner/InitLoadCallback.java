package com.telrono.overseas.advlib.topon.banner;

import android.content.Context;

import com.telrono.overseas.advlib.topon.natives.AdxNativeAdapter;
import com.brilano.sdk.core.api.MediationInitCallback;

/**
 * Starts the plain native load once the SDK is initialised (kind 4, native). A failed init is
 * reported as a load error.
 */
public final class InitLoadCallback implements MediationInitCallback {
    public final AdxNativeAdapter adapter;
    public final Context context;
    public final int kind;

    public InitLoadCallback(AdxNativeAdapter adapter, Context context, int kind) {
        this.adapter = adapter;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        AdxNativeAdapter.startLoadAd(adapter, context, adapter.unitId);
    }

    @Override
    public void onFail(String errorMsg) {
        if (AdxNativeAdapter.loadListenerOf(adapter) != null) {
            AdxNativeAdapter.loadListenerOf(adapter).onAdLoadError(adapter.getNetworkName(), errorMsg);
        }
    }
}
