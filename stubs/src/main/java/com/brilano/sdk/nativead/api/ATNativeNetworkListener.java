/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import com.brilano.sdk.core.api.AdError;

/** Told how a native load ended; the loaded ad is then taken with ATNative.getNativeAd(). */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
