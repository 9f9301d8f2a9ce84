/*
 * Handles the result of a banner load. When a non-null ad object arrives, it is stored on the
 * adapter, the adapter is marked ready, a cache load is reported, and
 * AdxBannerAdapter.renderBanner is called with the saved context. A null object or a failure is
 * reported as a load error carrying the network name.
 */
package com.telrono.overseas.advlib.topon.banner;

import android.content.Context;
import android.util.Log;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * 广告加载事件监听
 */
public final class BannerLoadListener implements AdRequestParam.ADLoadListener {
    public final AdxBannerAdapter adapter;
    /**
     * Kept from construction only so it can be handed to renderBanner once an ad has loaded.
     */
    public final Context context;

    public BannerLoadListener(AdxBannerAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onADLoaded(IMultiAdObject iMultiAdObject) {
        Log.d(adapter.logTag, "onADLoaded: ");
        if (iMultiAdObject == null) {
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdLoadError(
                        adapter.getNetworkName(),
                        "onADLoaded but iMultiAdObject is null");
            }
        } else {
            // The ad object is stored and rendered only when a load listener exists; with no
            // listener, the loaded object is dropped and adReady is left as it was.
            if (adapter.mLoadListener != null) {
                adapter.adCupAdObj = iMultiAdObject;
                adapter.adReady = true;
                // adCupAdObj and adReady are set before onAdCacheLoaded runs, and rendering
                // happens only after that callback returns.
                adapter.mLoadListener.onAdCacheLoaded();
                AdxBannerAdapter.renderBanner(adapter, context);
            }
        }
    }

    @Override
    public final void onAdFailed(String s) {
        Log.d(adapter.logTag, "onAdFailed: " + s);
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(
                    adapter.getNetworkName(),
                    s);
        }
    }

}
