package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import com.telrono.overseas.advlib.__remote__.business.cachepool.AdCachePool;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;

/**
 * Routes network results for one request back to the owning AdxRequest.
 */
public final class CpcRequestCallback implements AdxNetworkCallback.AdxResponseListener {
    public final AdxRequest owner;
    public final AdRequestParam adRequestParam;

    public CpcRequestCallback(AdxRequest request, AdRequestParam adRequestParam) {
        owner = request;
        this.adRequestParam = adRequestParam;
    }

    @Override
    public void onResponse(Object o) {
        AdxLogger.error("CpcAdRequest", "onAdLoad-AdType:" + adRequestParam.getAdType());

        owner.onAdLoad(o);
    }

    @Override
    public void onError(String s) {
        // On error the owner is notified, then the failed request is recorded in the cache pool
        // under its slot id and ad type.
        AdxLogger.error("CpcAdRequest", "onAdError-AdType:" + adRequestParam.getAdType() + " ,errorMsg:" + s);

        owner.onLoadError(s);

        AdCachePool.getInstance().recordRequest(adRequestParam.getAdslotID(), adRequestParam.getAdType());
    }
}
