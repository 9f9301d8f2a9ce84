package com.telrono.overseas.advlib.topon.banner;

import android.content.Context;

import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.topon.natives.AdxNativeAdapter;
import com.telrono.overseas.advlib.topon.natives.BiddingAdLoadListener;
import com.telrono.overseas.advlib.topon.natives.BiddingLoadCallback;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;
import com.brilano.sdk.core.api.MediationInitCallback;

/**
 * Starts the bidding native load once the SDK is initialised (kind 4, native); the built wrapper is
 * bid through BiddingLoadCallback. A failed init is a failed bid.
 */
public final class InitBiddingCallback implements MediationInitCallback {
    public final AdxNativeAdapter adapter;
    public final Context context;
    public final ATBiddingListener biddingListener;
    public final int kind;

    public InitBiddingCallback(AdxNativeAdapter adapter, Context context, ATBiddingListener biddingListener, int kind) {
        this.adapter = adapter;
        this.context = context;
        this.biddingListener = biddingListener;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        BiddingLoadCallback callback = new BiddingLoadCallback(adapter, biddingListener);
        AdRequestParam param = new AdRequestParam.Builder().adslotID(adapter.unitId).adType(3)
                .adLoadListener(new BiddingAdLoadListener(adapter, biddingListener, context, callback)).build();
        IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
        if (request != null) {
            request.invokeADV(param);
            return;
        }
        onFail("MultiAdRequest is null");
    }

    @Override
    public void onFail(String errorMsg) {
        if (biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMsg), null);
        }
    }
}
