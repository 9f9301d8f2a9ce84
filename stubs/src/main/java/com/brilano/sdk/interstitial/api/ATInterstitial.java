/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATPlacement;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialEventListener;

/** An interstitial placement: loads and shows through its custom adapter (see ATAdSource). */
public class ATInterstitial extends ATPlacement<CustomInterstitialAdapter> {
    public ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId, CustomInterstitialAdapter.class);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAdapter();
    }

    @Override
    protected void onAdapterLoaded() {
        if (listener != null) {
            listener.onInterstitialAdLoaded();
        }
    }

    @Override
    protected void onAdapterFailed(AdError error) {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(error);
        }
    }

    @Override
    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    /** Shows the loaded ad; does nothing while none is ready. */
    public void show(Activity activity, ATShowConfig config) {
        if (!isAdReady()) {
            return;
        }
        final ATAdInfo info = adInfo;
        adapter.mImpressListener = new CustomInterstitialEventListener() {
            @Override
            public void onInterstitialAdShow() {
                if (listener != null) {
                    listener.onInterstitialAdShow(info);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(info);
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(info);
                }
            }

            @Override
            public void onInterstitialAdClose() {
                if (listener != null) {
                    listener.onInterstitialAdClose(info);
                }
            }
        };
        adapter.show(activity);
    }
}
