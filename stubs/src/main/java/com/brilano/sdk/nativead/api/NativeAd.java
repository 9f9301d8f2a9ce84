/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import android.view.View;

import com.brilano.sdk.core.api.ATAdInfo;

/** A loaded native ad. */
public class NativeAd {
    public final ATNativeMaterial material;
    public final ATAdInfo adInfo;
    public final boolean nativeExpress;
    public boolean destroyed;

    public NativeAd(ATNativeMaterial material, ATAdInfo adInfo, boolean nativeExpress) {
        this.material = material;
        this.adInfo = adInfo;
        this.nativeExpress = nativeExpress;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
    }

    public void destory() {
        destroyed = true;
    }
}
