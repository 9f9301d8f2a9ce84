/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATPlacement;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

/** A rewarded placement: loads and shows through its custom adapter (see ATAdSource). */
public class ATRewardVideoAd extends ATPlacement<CustomRewardVideoAdapter> {
    public ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId, CustomRewardVideoAdapter.class);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAdapter();
    }

    @Override
    protected void onAdapterLoaded() {
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    protected void onAdapterFailed(AdError error) {
        if (listener != null) {
            listener.onRewardedVideoAdFailed(error);
        }
    }

    @Override
    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    /** Shows the loaded ad; does nothing while none is ready. */
    public void show(Activity activity, ATShowConfig config) {
        if (!isAdReady()) {
            return;
        }
        final ATAdInfo info = adInfo;
        adapter.mImpressionListener = new CustomRewardedVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(info);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(info);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked(info);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(info);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayFailed(new AdError(errorCode, errorMsg), info);
                }
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward(info);
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(info);
                }
            }
        };
        adapter.show(activity);
    }
}
