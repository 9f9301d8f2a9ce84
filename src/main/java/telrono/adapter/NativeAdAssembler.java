/*
 * Final, main-thread step of native loading. It takes the call-to-action text, media view and icon
 * prepared by NativeAssetLoader, combines them with the ad's title, description and app name into
 * a MAX native ad, and reports it loaded.
 */
package telrono.adapter;

import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class NativeAdAssembler implements Runnable {
    public final NativeAssetLoader owner;
    public final MaxNativeAd.MaxNativeAdImage image;
    public final String ctaText;
    public final View view;

    public NativeAdAssembler(NativeAssetLoader owner, String ctaText, View view, MaxNativeAd.MaxNativeAdImage image) {
        this.owner      = owner;
        this.ctaText    = ctaText;
        this.view       = view;
        this.image      = image;
    }

    @Override
    public void run() {
        NativeAdListener parent = owner.owner;
        parent.adapter.log("Creating native ad with assets");

        MaxNativeAd.Builder builder = new MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE);

        IMultiAdObject ad = owner.adObject;
        // Populate the MAX native ad with the loaded assets
        builder.setTitle(ad.getTitle())
               .setBody(ad.getDesc())
               .setCallToAction(ctaText)
               .setMediaView(view)
               .setAdvertiser(ad.getAppName())
               .setIcon(image);

        // The wrapper keeps the listener and the SDK ad, which its interaction setup uses to route
        // clicks and exposures back to NativeAdListener.
        QunionNativeAd maxMtgNativeAd = new QunionNativeAd(parent, builder, ad);
        parent.adapter.log("Native ad fully loaded: " + parent.placementId);

        // Forward ad load event to the app
        parent.listener.onNativeAdLoaded(maxMtgNativeAd, null);
    }
}
