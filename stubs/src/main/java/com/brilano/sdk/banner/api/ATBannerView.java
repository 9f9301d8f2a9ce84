/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.AdError;

import java.util.Map;

/** A banner slot view. Without the host network a load fails at once. */
public class ATBannerView extends FrameLayout {
    public String placementId;
    public ATBannerListener bannerListener;
    public ATAdRevenueListener revenueListener;
    public Map<String, Object> localExtra;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String id) {
        this.placementId = id;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.bannerListener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        this.localExtra = extra;
    }

    public void loadAd() {
        if (bannerListener != null) {
            bannerListener.onBannerFailed(new AdError("4001", "no network"));
        }
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, null);
    }

    public void destroy() {
        removeAllViews();
    }
}
