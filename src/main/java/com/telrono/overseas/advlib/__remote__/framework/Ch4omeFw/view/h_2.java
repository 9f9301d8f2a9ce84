package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.api.ATInterstitialListener;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;

import app.ads.callbacks.AdLoadTask;

/**
 * Listener chosen by type; 24, owner an AdLoadTask: the TopOn interstitial's load and show
 * callbacks, forwarded to the adapter under the event names the splash and banner use.
 */
public final class h_2 implements ATInterstitialListener {

    public final Object owner;
    public final int type;

    public h_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onInterstitialAdLoaded() {
        TopOnAdapter adapter = ((AdLoadTask) owner).adapter;
        adapter.onAdLoad(adapter.interstitialAd);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError error) {
        ((AdLoadTask) owner).adapter.onLoadError(error == null ? "" : error.toString());
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
        ((AdLoadTask) owner).adapter.callbackAdEvent("onADExposed", adInfo);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
        ((AdLoadTask) owner).adapter.callbackAdEvent("onAdClick", adInfo);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
        ((AdLoadTask) owner).adapter.callbackAdEvent("onAdClosed", adInfo);
    }
}
