/*
 * Forwards banner ad events from the ad library to the listeners held by AdxBannerAdapter. A
 * failure goes to the adapter's load listener as a load error tagged with the network name. Close,
 * exposure and click go to its impression listener. Refresh success and refresh failure are
 * ignored, and each forward is skipped when its target listener is null.
 */
package com.telrono.overseas.advlib.topon.banner;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.AdRequestParam;

/**
 * 广告事件监听
 */
public final class BannerEventListener implements AdRequestParam.ADBannerListener {
    /**
     * The adapter's listener fields are read each time an event arrives, so listeners assigned
     * after this object is built are still reached.
     */
    public final AdxBannerAdapter adapter;

    public BannerEventListener(AdxBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdFailed(String errMsg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(
                    adapter.getNetworkName(),
                    errMsg);
        }
    }

    @Override
    public final void onAdClose() {
        if (adapter.mImpressionEventListener != null) {
            adapter.mImpressionEventListener.onBannerAdClose();
        }
    }

    @Override
    public final void onADExposed() {
        if (adapter.mImpressionEventListener != null) {
            adapter.mImpressionEventListener.onBannerAdShow();
        }
    }

    @Override
    public final void onAdClick() {
        if (adapter.mImpressionEventListener != null) {
            adapter.mImpressionEventListener.onBannerAdClicked();
        }
    }

    @Override
    public final void onAdRefreshFailed(String s) {
    }

    @Override
    public final void onAdRefresh(Bundle bundle) {
    }
}
