/*
 * Created on each show call, it maps every playback callback from the ad object to the matching
 * method of the adapter's impression listener. Each forward is skipped when that listener is null,
 * and the Bundle argument is never read. Skip and close both end as onRewardedVideoAdClosed.
 * Playback start is reported from onAdShow, so onVideoStart has nothing left to send.
 */
package com.telrono.overseas.advlib.topon.reward;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.AdRequestParam;

public final class RewardVideoListener implements AdRequestParam.ADRewardVideoListener {
    public final AdxRewardAdapter adapter;

    public RewardVideoListener(AdxRewardAdapter adxRewardAdapter) {
        this.adapter = adxRewardAdapter;
    }

    @Override
    public void onAdClick(Bundle bundle) {
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void onAdClose(Bundle bundle) {
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onAdShow(Bundle bundle) {
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onRewardedVideoAdPlayStart();
        }
    }

    @Override
    public void onReward(Bundle bundle) {
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onReward();
        }
    }

    @Override
    public void onSkippedVideo(Bundle bundle) {
        // A skip is reported exactly like a close, so the mediation side cannot tell the two
        // apart.
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onRewardedVideoAdClosed();
        }
    }

    /**
     * Completion is reported through onRewardedVideoAdPlayEnd; this listener sends no other
     * play-end event.
     */
    @Override
    public void onVideoComplete(Bundle bundle) {
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void onVideoError(Bundle bundle) {
        AdxRewardAdapter adxRewardAdapter = this.adapter;
        if (AdxRewardAdapter.impressionListenerOf(adxRewardAdapter) != null) {
            // Only the network name is forwarded with the failure; nothing from the Bundle reaches
            // the listener.
            AdxRewardAdapter.impressionListenerOf(adxRewardAdapter).onRewardedVideoAdPlayFailed(adxRewardAdapter.getNetworkName(), "");
        }
    }

    /**
     * Intentionally empty; onAdShow already sends onRewardedVideoAdPlayStart.
     */
    @Override
    public void onVideoStart(Bundle bundle) {
    }
}
