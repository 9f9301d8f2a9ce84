/*
 * Handles the result of a rewarded ad request. A delivered ad is saved on the adapter and MAX is
 * told it loaded, while a null ad or any SDK failure is reported as a NO_FILL load failure, logged
 * with the placement id.
 */
package telrono.adapter;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

public final class RewardedLoadListener implements AdRequestParam.ADLoadListener {
    public final String placementId;
    public final MaxRewardedAdapterListener listener;
    public final QunionMediationAdapter1 adapter;

    public RewardedLoadListener(QunionMediationAdapter1 parent, String pid, MaxRewardedAdapterListener cb) {
        adapter   = parent;
        placementId = pid;
        listener    = cb;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (ad == null) {
            adapter.log("Rewarded ad(" + placementId + ") NO FILL'd");
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        adapter.log("Rewarded ad loaded: " + placementId);
        // The ad is saved before onRewardedAdLoaded, so the adapter holds it by the time MAX
        // considers it ready.
        adapter.rewardedAd = ad;
        listener.onRewardedAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        // Every SDK failure maps to NO_FILL.
        MaxAdapterError err = MaxAdapterError.NO_FILL;
        adapter.log("Rewarded ad (" + placementId + ") failed to load with error: " + err);
        listener.onRewardedAdLoadFailed(err);
    }
}
