package com.telrono.overseas.advlib.topon.banner;

import android.content.Context;

import com.telrono.overseas.advlib.topon.interstitial.AdxInterstitialAdapter;
import com.telrono.overseas.advlib.topon.reward.AdxRewardAdapter;
import com.telrono.overseas.advlib.topon.splash.AdxSplashAdapter;
import com.brilano.sdk.core.api.ATBaseAdAdapter;
import com.brilano.sdk.core.api.MediationInitCallback;

/**
 * Starts the plain load of an adapter once the SDK is initialised. kind: 1 interstitial, 2 reward,
 * 3 splash, 5 banner. A failed init is reported as a load error.
 */
public final class InterstitialInitCallback implements MediationInitCallback {
    public final ATBaseAdAdapter adapter;
    public final Context context;
    public final int kind;

    public InterstitialInitCallback(ATBaseAdAdapter adapter, Context context, int kind) {
        this.adapter = adapter;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 1: {
                AdxInterstitialAdapter interstitial = (AdxInterstitialAdapter) adapter;
                interstitial.startLoadAd(context, interstitial.unitId);
                return;
            }
            case 2: {
                AdxRewardAdapter reward = (AdxRewardAdapter) adapter;
                reward.startLoadAd(context, reward.unitId);
                return;
            }
            case 3: {
                AdxSplashAdapter splash = (AdxSplashAdapter) adapter;
                AdxSplashAdapter.loadAd(splash, splash.placementId);
                return;
            }
            default: {
                AdxBannerAdapter banner = (AdxBannerAdapter) adapter;
                banner.startLoadAd(context, banner.unitId);
            }
        }
    }

    @Override
    public void onFail(String errorMsg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(adapter.getNetworkName(), errorMsg);
        }
    }
}
