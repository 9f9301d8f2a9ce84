/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

/** A loaded native ad: the custom adapter's ad, self-rendered by the app. */
public class NativeAd {
    public final CustomNativeAd customNativeAd;
    public final ATAdInfo adInfo;
    public ATNativeEventListener eventListener;
    /** The view the ad was last rendered or prepared in. */
    public ATNativeAdView adView;
    public boolean destroyed;

    public NativeAd(CustomNativeAd customNativeAd, ATAdInfo adInfo) {
        this.customNativeAd = customNativeAd;
        this.adInfo = adInfo;
        customNativeAd.nativeAd = this;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return customNativeAd;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    /** Puts the app's self-rendered layout (if any) into the ad view. */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        if (selfRenderView != null && selfRenderView.getParent() != view) {
            if (selfRenderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
            }
            view.removeAllViews();
            view.addView(selfRenderView);
        }
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
        adView = view;
        customNativeAd.prepare(view, info);
    }

    public void destory() {
        destroyed = true;
        customNativeAd.destroy();
    }
}
