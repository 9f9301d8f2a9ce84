/*
 * Relays AppLovin MAX rewarded-ad callbacks to an ApplovinAdRequest. A successful load is handed
 * over together with the MaxRewardedAd this listener was built with. Load and display failures are
 * turned into one detail string each. Display, hide, click and reward notifications become named
 * events passed to callbackAdEvent. Display and hide each send two events in a fixed order, so the
 * request sees exposure before video start and close before video end.
 */
package ad.applovin.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest;

/**
 * 激励视频
 */
public final class RewardVideoListener implements MaxRewardedAdListener {
    /**
     * Receives every translated callback; apart from these two references the listener keeps no
     * state.
     */
    public final ApplovinAdRequest adapter;
    /**
     * Passed to onAdLoad alongside the callback's MaxAd, tying the load result to this specific
     * rewarded ad instance.
     */
    public final MaxRewardedAd ad;

    public RewardVideoListener(ApplovinAdRequest adapter, MaxRewardedAd ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        this.adapter.onAdLoad(maxAd, ad);
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        AdxLogger.error("ApplovinAdRequest", "RewardVideo：--applovin--onAdLoadFailed -- " + maxError.getMessage());
        // Joins the MAX error code and message with the mediated network's own code and message,
        // so the request gets a single text for its error path.
        String errorDetails = "loadRewardVideoAd-ErrorCode:" + maxError.getCode() + ",msg: " + maxError.getMessage() + " ,networkErrorCode:" + maxError.getMediatedNetworkErrorCode() + ",networkErrorMessage:" + maxError.getMediatedNetworkErrorMessage();
        this.adapter.onLoadError(errorDetails);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdxLogger.info("ApplovinAdRequest", "RewardVideo：--applovin--onAdDisplayed -- NetworkName:" + maxAd.getNetworkName() + " Placement:" + maxAd.getPlacement() + "  NetworkPlacement" + maxAd.getNetworkPlacement());
        // A display counts as both exposure and video start, and exposure is always reported
        // first.
        this.adapter.callbackAdEvent("onADExposed");
        this.adapter.callbackAdEvent("onADVideoStart");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdxLogger.info("ApplovinAdRequest", "RewardVideo：--applovin--onAdHidden -- NetworkName:" + maxAd.getNetworkName() + " Placement:" + maxAd.getPlacement() + "  NetworkPlacement" + maxAd.getNetworkPlacement());
        // Hiding both closes the ad and ends the video, with close reported first.
        this.adapter.callbackAdEvent("onAdClosed");
        this.adapter.callbackAdEvent("onADVideoEnd");
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        AdxLogger.info("ApplovinAdRequest", "RewardVideo：--applovin--onAdClicked -- NetworkName:" + maxAd.getNetworkName() + " Placement:" + maxAd.getPlacement() + "  NetworkPlacement" + maxAd.getNetworkPlacement());
        this.adapter.callbackAdEvent("onAdClick");
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        String errMsg;
        // Unlike onAdLoadFailed, this path guards against a null error and sends a placeholder
        // message instead.
        if (maxError != null) {
            AdxLogger.error("ApplovinAdRequest", "RewardVideo：--applovin--onAdDisplayFailed -- " + maxError.getMessage());
            errMsg = "loadRewardVideoAd-ErrorCode:" + maxError.getCode() + ",msg: " + maxError.getMessage() + ",networkErrorCode:" + maxError.getMediatedNetworkErrorCode() + ",networkErrorMessage:" + maxError.getMediatedNetworkErrorMessage();
        } else {
            errMsg = "onAdDisplayFailed-Error: maxError is null";
        }
        // The two-argument form carries the message along with the event name.
        this.adapter.callbackAdEvent("onADExposureFailed", errMsg);
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        AdxLogger.info("ApplovinAdRequest", "RewardVideo：--applovin--onUserRewarded -- NetworkName:" + maxAd.getNetworkName() + " Placement:" + maxAd.getPlacement() + "  NetworkPlacement" + maxAd.getNetworkPlacement());
        this.adapter.callbackAdEvent("onADVideoReward");
    }
}
