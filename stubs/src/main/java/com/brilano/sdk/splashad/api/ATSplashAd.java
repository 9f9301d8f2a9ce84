/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdSource;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATBaseAdAdapter;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashEventListener;

/** A splash placement: loads and shows through its custom adapter (see ATAdSource). */
public class ATSplashAd {
    public final Context context;
    public final String placementId;
    public final ATSplashAdListener listener;
    public final long timeout;
    public ATAdRevenueListener revenueListener;
    private CustomSplashAdapter adapter;
    private ATAdInfo adInfo;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, long timeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        ATAdSource.load(context, placementId, null, CustomSplashAdapter.class, new ATAdSource.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter loaded, ATAdInfo info, CustomNativeAd nativeAd) {
                adapter = (CustomSplashAdapter) loaded;
                adInfo = info;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onNoAdError(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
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
