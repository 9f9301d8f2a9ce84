package telrono.adapter;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

/**
 * Forwards rewarded ad events to MAX and decides at close whether the user gets the reward.
 */
public final class RewardedInteractionListener implements AdRequestParam.ADRewardVideoListener {
    public final QunionMediationAdapter1 adapter;
    public final MaxRewardedAdapterListener listener;

    public RewardedInteractionListener(QunionMediationAdapter1 parent, MaxRewardedAdapterListener cb) {
        adapter = parent;
        listener = cb;
    }

    @Override public void onAdShow(Bundle args) {
        listener.onRewardedAdDisplayed();
    }

    @Override public void onAdClick(Bundle args) {
        listener.onRewardedAdClicked();
    }

    @Override public void onAdClose(Bundle args) {
        // The user is rewarded if onReward set the flag, or if the adapter is set to always
        // reward. The reward goes to MAX before the ad is reported hidden.
        if (adapter.rewardGranted || adapter.shouldAlwaysRewardUser()) {
            MaxReward reward = adapter.getReward();
            adapter.log("Rewarded ad user with reward: " + reward);
            listener.onUserRewarded(reward);
        }
        listener.onRewardedAdHidden();
    }

    @Override public void onVideoStart(Bundle args) {
    }

    @Override public void onVideoComplete(Bundle args) {
    }

    @Override public void onReward(Bundle args) {
        // This only records the grant. The reward itself is delivered at close.
        adapter.rewardGranted = true;
    }

    @Override public void onVideoError(Bundle args) {
    }

    @Override public void onSkippedVideo(Bundle args) {
        // The close that follows a skip reports hidden.
    }
}
