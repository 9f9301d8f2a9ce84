/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import android.content.Context;

import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

/**
 * What the interstitial, rewarded and splash placements share: the load through the custom adapter
 * their settings name (see ATAdSource), the loaded ad's info, its status and the revenue listener.
 */
public abstract class ATPlacement<A extends ATBaseAdAdapter> {
    public final Context context;
    public final String placementId;
    public ATAdRevenueListener revenueListener;
    protected A adapter;
    protected ATAdInfo adInfo;
    private final Class<A> adapterType;

    protected ATPlacement(Context context, String placementId, Class<A> adapterType) {
        this.context = context;
        this.placementId = placementId;
        this.adapterType = adapterType;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /** Loads through the adapter; the result goes to onAdapterLoaded or onAdapterFailed. */
    protected void loadAdapter() {
        ATAdSource.load(context, placementId, null, adapterType, new ATAdSource.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter loaded, ATAdInfo info, CustomNativeAd nativeAd) {
                adapter = adapterType.cast(loaded);
                adInfo = info;
                onAdapterLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                onAdapterFailed(error);
            }
        });
    }

    protected abstract void onAdapterLoaded();

    protected abstract void onAdapterFailed(AdError error);

    public abstract boolean isAdReady();

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }
}
