package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;

/**
 * The MAX banner of one request, with the ad it currently shows (null after a failed refresh).
 */
public class ApplovinBannerView extends MaxAdView {
    public volatile MaxAd currentAd;
    /**
     * 1 while the banners refresh on their own (MAX's default), 0 once refreshing is stopped.
     */
    public static volatile int refreshState = 1;

    public ApplovinBannerView(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    /**
     * Starts or stops MAX's auto-refresh of this banner to match refreshState.
     */
    public void updateRefreshState() {
        if (refreshState == 1) {
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }
}
