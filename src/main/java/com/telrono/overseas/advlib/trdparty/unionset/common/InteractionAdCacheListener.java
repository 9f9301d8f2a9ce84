package com.telrono.overseas.advlib.trdparty.unionset.common;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * A preloaded interstitial goes into the cache under its slot.
 */
public final class InteractionAdCacheListener implements AdRequestParam.ADLoadListener {
    private static final String TAG = "InteractionAdCacheManager";
    public final InteractionAdCacheManager cacheManager;
    public final String slotId;

    public InteractionAdCacheListener(InteractionAdCacheManager cacheManager, String slotId) {
        this.cacheManager = cacheManager;
        this.slotId = slotId;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        cacheManager.put(slotId, ad);
    }

    @Override
    public void onAdFailed(String msg) {
        AdxLogger.warn(TAG, "预加载广告失败: " + slotId + " " + msg);
    }
}
