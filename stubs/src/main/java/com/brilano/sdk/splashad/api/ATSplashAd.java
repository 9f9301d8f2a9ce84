/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATPlacement;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashEventListener;

/** A splash placement: loads and shows through its custom adapter (see ATAdSource). */
public class ATSplashAd extends ATPlacement<CustomSplashAdapter> {
    public final ATSplashAdListener listener;
    public final long timeout;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, long timeout) {
        super(context, placementId, CustomSplashAdapter.class);
        this.listener = listener;
        this.timeout = timeout;
    }

    public void loadAd() {
        loadAdapter();
    }

    @Override
    protected void onAdapterLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void onAdapterFailed(AdError error) {
        if (listener != null) {
            listener.onNoAdError(error);
        }
    }

    @Override
    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    /** Shows the loaded ad in the container; does nothing while none is ready. */
    public void show(Activity activity, ViewGroup container, Object skipInfo, ATShowConfig config) {
        if (!isAdReady()) {
            return;
        }
        final ATAdInfo info = adInfo;
        adapter.mImpressionListener = new CustomSplashEventListener() {
            @Override
            public void onSplashAdShow() {
                if (listener != null) {
                    listener.onAdShow(info);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(info);
                }
            }

            @Override
            public void onSplashAdClicked() {
                if (listener != null) {
                    listener.onAdClick(info);
                }
            }

            @Override
            public void onSplashAdDismiss() {
                if (listener != null) {
                    listener.onAdDismiss(info, new ATSplashAdExtraInfo());
                }
            }
        };
        adapter.show(activity, container);
    }
}
