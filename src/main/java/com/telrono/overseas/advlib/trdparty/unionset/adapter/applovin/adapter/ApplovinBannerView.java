package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;

/**
 * The MAX banner of one request, with the ad it currently shows (null after a failed refresh).
 */
public class ApplovinBannerView extends MaxAdView {
    public volatile MaxAd currentAd;

    public ApplovinBannerView(String adUnitId, Context context) {
        super(adUnitId, context);
    }
}
