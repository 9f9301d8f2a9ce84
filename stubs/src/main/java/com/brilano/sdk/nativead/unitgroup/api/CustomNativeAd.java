/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.unitgroup.api;

import android.view.View;

import com.brilano.sdk.core.api.ATAdAppInfo;
import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.api.NativeAd;

import java.util.List;

/**
 * A native ad made by a custom adapter: it fills the material and reports its events, which the
 * host passes to the NativeAd it is wrapped in.
 */
public abstract class CustomNativeAd extends ATNativeMaterial {
    /** "1" video, "2" image. */
    public String mAdSourceType;
    public List<String> imageUrlList;
    public double appPrice;
    public ATAdAppInfo adAppInfo;
    public double videoDuration;
    /** Set by the host when it wraps this ad. */
    public NativeAd nativeAd;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setAppPrice(double appPrice) {
        this.appPrice = appPrice;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setAdAppInfo(ATAdAppInfo adAppInfo) {
        this.adAppInfo = adAppInfo;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    /** Binds the ad to the view the host rendered it in. */
    public void prepare(View view, ATNativePrepareInfo prepareInfo) {
    }

    public void destroy() {
    }

    public final void notifyAdImpression() {
        if (nativeAd != null && nativeAd.eventListener != null) {
            nativeAd.eventListener.onAdImpressed(nativeAd.adView, nativeAd.getAdInfo());
        }
    }

    public final void notifyAdClicked() {
        if (nativeAd != null && nativeAd.eventListener != null) {
            nativeAd.eventListener.onAdClicked(nativeAd.adView, nativeAd.getAdInfo());
        }
    }

    public final void notifyAdVideoStart() {
        if (nativeAd != null && nativeAd.eventListener != null) {
            nativeAd.eventListener.onAdVideoStart(nativeAd.adView);
        }
    }

    public final void notifyAdVideoEnd() {
        if (nativeAd != null && nativeAd.eventListener != null) {
            nativeAd.eventListener.onAdVideoEnd(nativeAd.adView);
        }
    }
}
