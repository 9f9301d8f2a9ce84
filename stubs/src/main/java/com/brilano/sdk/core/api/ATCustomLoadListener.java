/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

/** How a custom adapter tells the host that its plain load ended. */
public interface ATCustomLoadListener {
    void onAdCacheLoaded(CustomNativeAd... nativeAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
