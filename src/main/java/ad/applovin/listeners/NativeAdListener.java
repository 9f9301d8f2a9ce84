/*
 * Receives native ad callbacks from a MaxNativeAdLoader and feeds them into an ApplovinAdRequest.
 * It keeps the most recently loaded MaxAd, so each new load first destroys the previous ad through
 * the same loader before handing the new one, with the loader, to the wrapper. Clicks go to the
 * request state's strategy as onAdClick, expiry becomes an onAdExpired event, and load failures
 * become onLoadError.
 */
package ad.applovin.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest;

public final class NativeAdListener extends MaxNativeAdListener {
    private final MaxNativeAdLoader loader;
    private final ApplovinAdRequest wrapper;
    private MaxAd lastAd;

    public NativeAdListener(ApplovinAdRequest wrapper, MaxNativeAdLoader loader) {
        super();
        this.wrapper = wrapper;
        this.loader = loader;
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
        // The click is forwarded only when the request's state and its strategy exist; otherwise
        // it is dropped. The log needs ad and its native ad to be non-null.
        if (ApplovinAdRequest.getAdState(wrapper) != null
                && ApplovinAdRequest.getAdState(wrapper).getStrategy() != null) {
            AdxLogger.info("ApplovinAdRequest", "loadFeedAd：--applovinad--"
                    + "AdClicked"
                    + " -- NetworkName:" + ad.getNetworkName()
                    + " Placement:" + ad.getPlacement()
                    + "  NetworkPlacement" + ad.getNetworkPlacement()
                    + "title: " + ad.getNativeAd().getTitle());

            ApplovinAdRequest.getAdState(wrapper).getStrategy().callbackMethod("onAdClick");

        }
    }

    @Override
    public void onNativeAdExpired(MaxAd ad) {
        wrapper.callbackAdEvent("onAdExpired");
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        // The message reads the code and message straight from error, so this callback needs a
        // non-null MaxError.
        String errorMsg = "loadFeedAd-applovinad-ErrorCode:" + error.getCode() + " ," + "msg: " + error.getMessage();
        AdxLogger.error("ApplovinAdRequest", errorMsg);
        wrapper.onLoadError(errorMsg);
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        // Clean up any pre-existing native ad to prevent memory leaks.
        if (lastAd != null) {
            loader.destroy(lastAd);
        }
        // Set current ad
        lastAd = ad;
        // Logging dereferences ad and its native ad. A null ad, or one without native content,
        // would throw here before onAdLoad is reached, after lastAd has already been replaced.
        AdxLogger.info("ApplovinAdRequest", "loadFeedAd：--applovinad--"
                + "AdLoaded"
                + " -- NetworkName:" + ad.getNetworkName()
                + " Placement:" + ad.getPlacement()
                + "  NetworkPlacement" + ad.getNetworkPlacement()
                + "title: " + ad.getNativeAd().getTitle());
        wrapper.onAdLoad(ad, loader);
    }
}
