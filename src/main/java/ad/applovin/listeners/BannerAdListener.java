/*
 * Handles banner lifecycle callbacks from the AppLovin MAX SDK for one ApplovinAdRequest and its
 * ApplovinBannerView. The wrapper's public revenueReported flag, which other listeners also read
 * and set, separates the first load from later ones. Before the flag is set, loads and failures go
 * to onAdLoad and onLoadError. Once it is set, they attach or detach the banner and emit refresh
 * events. Display, hide and click callbacks are logged and forwarded as named events through
 * callbackAdEvent.
 */
package ad.applovin.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinBannerView;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;

public final class BannerAdListener implements MaxAdViewAdListener {
    private final ApplovinAdRequest wrapper;
    private final ApplovinBannerView adModel;


    public BannerAdListener(ApplovinAdRequest wrapper, ApplovinBannerView adModel) {
        this.wrapper = wrapper;
        this.adModel = adModel;
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError error) {
        String errorMsg;
        // A null MaxError still yields a message, so the failure path below always has text to
        // report.
        if (error != null) {
            errorMsg = "onAdLoadFailed ErrorCode:" + error.getCode() + " ," + "msg: " + error.getMessage();
        } else {
            errorMsg = "loadBanner-onAdLoadFailed-Error maxError is null";
        }
        // After the first cycle, a failure detaches the banner by attaching null. It is then
        // reported as onAdRefreshFail and to DspReporter together with the ad slot ID and the
        // network slot ID. Before that point, it is treated as the initial load failing.
        if (wrapper.revenueReported) {
            wrapper.attachBanner(null, adModel);
            wrapper.callbackAdEvent("onAdRefreshFail", errorMsg);
            DspReporter.reportErrorResponse(
                    ApplovinAdRequest.getAdRequestParam(wrapper).getAdslotID(),
                    errorMsg,
                    ApplovinAdRequest.getNetworkRequest(wrapper).getSlotId()
            );
        } else {
            AdxLogger.error("ApplovinAdRequest", "banner：--applovin--" + errorMsg);
            wrapper.onLoadError(errorMsg);
        }
        // The flag is set on every failure, so any later load or failure takes the refresh path
        // even when the very first load failed.
        wrapper.revenueReported = true;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (ad != null) {
            AdxLogger.info("ApplovinAdRequest", "banner：--applovin--onAdDisplayed " +
                    "-- NetworkName:" + ad.getNetworkName() +
                    " Placement:" + ad.getPlacement() +
                    "  NetworkPlacement" + ad.getNetworkPlacement());
        }
        // Exposure is emitted at most once through this path: only while the flag is unset and the
        // request status is 0, after which the flag is set. With any other status the flag stays
        // unset, and a later display can still emit it.
        if (!wrapper.revenueReported) {
            if (ApplovinAdRequest.getRequestStatus(wrapper) == 0) {
                wrapper.callbackAdEvent("onADExposed");
                wrapper.revenueReported = true;
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (ad != null) {
            AdxLogger.info("ApplovinAdRequest", "banner：--applovin--onAdHidden -- NetworkName:" + ad.getNetworkName() + " Placement:" + ad.getPlacement() + "  NetworkPlacement" + ad.getNetworkPlacement());
        }
        wrapper.callbackAdEvent("onAdClosed");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (ad != null) {
            AdxLogger.info("ApplovinAdRequest", "banner：--applovin--onAdClicked -- NetworkName:" + ad.getNetworkName() + " Placement:" + ad.getPlacement() + "  NetworkPlacement" + ad.getNetworkPlacement());
        }
        wrapper.callbackAdEvent("onAdClick");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // After the first cycle, a new load only swaps the ad into the existing banner instead of
        // completing the request again.
        if (wrapper.revenueReported) {
            wrapper.attachBanner(ad, adModel);
        } else {
            wrapper.onAdLoad(ad, adModel);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        String errorMsg;
        if (error != null) {
            // Unlike onAdLoadFailed, this message carries only the error's message text and not
            // its code.
            errorMsg = "onAdDisplayFailed ErrorCode:" + error.getMessage();
        } else {
            errorMsg = "loadBanner-onAdDisplayFailed-Error maxError is null";
        }
        AdxLogger.error("ApplovinAdRequest", "banner：--applovin--" + errorMsg);
        // Display failures leave the flag unchanged. They are reported as refresh failures once
        // the flag is set and as exposure failures before.
        if (wrapper.revenueReported) {
            wrapper.callbackAdEvent("onAdRefreshFail", errorMsg);
        } else {
            wrapper.callbackAdEvent("onADExposureFailed", errorMsg);
        }
    }
}
