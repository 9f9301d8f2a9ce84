package com.telrono.overseas.advlib.topon.banner;

import android.content.Context;

import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.topon.interstitial.AdxInterstitialAdapter;
import com.telrono.overseas.advlib.topon.interstitial.BiddingLoadListener;
import com.telrono.overseas.advlib.topon.reward.AdxRewardAdapter;
import com.telrono.overseas.advlib.topon.splash.AdxBiddingLoadListener;
import com.telrono.overseas.advlib.topon.splash.AdxSplashAdapter;
import com.brilano.sdk.core.api.ATBaseAdAdapter;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;
import com.brilano.sdk.core.api.MediationInitCallback;

/**
 * Starts the bidding load of an adapter once the SDK is initialised; its result goes to the bidding
 * listener. kind: 1 interstitial, 2 reward, 3 splash. A failed init is a failed bid.
 */
public final class BiddingInitCallback implements MediationInitCallback {
    public final ATBaseAdAdapter adapter;
    public final Context context;
    public final ATBiddingListener biddingListener;
    public final int kind;

    public BiddingInitCallback(ATBaseAdAdapter adapter, Context context, ATBiddingListener biddingListener, int kind) {
        this.adapter = adapter;
        this.context = context;
        this.biddingListener = biddingListener;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        AdRequestParam.Builder builder = new AdRequestParam.Builder();
        switch (kind) {
            case 1: {
                AdxInterstitialAdapter interstitial = (AdxInterstitialAdapter) adapter;
                builder.adslotID(interstitial.unitId).adType(2).adLoadListener(new BiddingLoadListener(interstitial, biddingListener));
                break;
            }
            case 2: {
                AdxRewardAdapter reward = (AdxRewardAdapter) adapter;
                builder.adslotID(reward.unitId).adType(4)
                        .adLoadListener(new com.telrono.overseas.advlib.topon.reward.BiddingLoadListener(reward, biddingListener));
                break;
            }
            default: {
                AdxSplashAdapter splash = (AdxSplashAdapter) adapter;
                builder.adslotID(splash.placementId).adType(6).adLoadListener(new AdxBiddingLoadListener(splash, biddingListener));
            }
        }
        IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
        // Without a request object no SDK callback can arrive, so the bid fails at once.
        if (request == null) {
            onFail("MultiAdRequest is null");
            return;
        }
        if (kind == 1) {
            ((AdxInterstitialAdapter) adapter).adReady = false;
        } else if (kind == 2) {
            ((AdxRewardAdapter) adapter).adReady = false;
        } else {
            ((AdxSplashAdapter) adapter).ready = false;
        }
        request.invokeADV(builder.build());
    }

    @Override
    public void onFail(String errorMsg) {
        if (biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMsg), null);
        }
    }
}
