package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

/**
 * A native loader together with the ad it loaded, so recycling frees that ad and the loader.
 */
public class ApplovinAdLoaderWrapper {
    public final MaxNativeAdLoader loader;
    public final MaxAd ad;

    public ApplovinAdLoaderWrapper(MaxNativeAdLoader loader, MaxAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    public void destroy() {
        if (ad != null) {
            loader.destroy(ad);
        }
        loader.destroy();
    }
}
