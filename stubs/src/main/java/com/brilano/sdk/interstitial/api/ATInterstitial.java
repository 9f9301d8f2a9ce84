/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdSource;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATBaseAdAdapter;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

/** An interstitial placement: loads and shows through its custom adapter (see ATAdSource). */
public class ATInterstitial {
    public final Context context;
    public final String placementId;
    public ATInterstitialListener listener;
    public ATAdRevenueListener revenueListener;
    private CustomInterstitialAdapter adapter;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void load() {
        ATAdSource.load(context, placementId, null, CustomInterstitialAdapter.class, new ATAdSource.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter loaded, ATAdInfo info, CustomNativeAd nativeAd) {
                adapter = (CustomInterstitialAdapter) loaded;
                adInfo = info;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(error);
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

    /** Shows the loaded ad; does nothing while none is ready. */
    public void show(Activity activity, ATShowConfig config) {
        if (!isAdReady()) {
            return;
        }
        final ATAdInfo info = adInfo;
        adapter.mImpressListener = new CustomInterstitialEventListener() {
            @Override
            public void onInterstitialAdShow() {
                if (listener != null) {
                    listener.onInterstitialAdShow(info);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(info);
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(info);
                }
            }

            @Override
            public void onInterstitialAdClose() {
                if (listener != null) {
                    listener.onInterstitialAdClose(info);
                }
            }
        };
        adapter.show(activity);
    }
}
