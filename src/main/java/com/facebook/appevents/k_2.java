package com.facebook.appevents;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdCacheManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import app.ads.callbacks.AdLoadTask;

/**
 * Listener of several kinds, chosen by type:
 * 2, owner an AdObserverMan: once the request's auction ends, the P0/P2 ads cached under its
 * searchId are dropped;
 * 27, owner an AdLoadTask: result of a TopOn native load;
 * 28, owner an AdLoadTask: revenue of the TopOn splash.
 */
public final class k_2 implements AdRequestDispatcher.Callback, ATNativeNetworkListener, ATAdRevenueListener {

    public final Object owner;
    public final int type;

    public k_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void callback(AdRequestState task) {
        AdObserverMan observer = (AdObserverMan) owner;
        AdCacheManager.getInstance().removeSearchId(observer.getRequestParam().getAdslotID(), observer.getSlotId());
    }

    @Override
    public void onNativeAdLoaded() {
        TopOnAdapter adapter = ((AdLoadTask) owner).adapter;
        adapter.nativeAd = adapter.nativeAdLoader.getNativeAd();
        if (adapter.nativeAd == null) {
            adapter.onLoadError("Topon native ad is empty");
            return;
        }
        adapter.onAdLoad(adapter.nativeAd);
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        ((AdLoadTask) owner).adapter.onLoadError(error == null ? "" : error.toString());
    }

    @Override
    public void onAdRevenuePaid(ATAdInfo adInfo) {
        TopOnAdapter.notifyAdRevenue(((AdLoadTask) owner).adapter, adInfo);
    }
}
