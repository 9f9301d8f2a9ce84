/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

/** Takes the result of a client-side (C2S) bid, with the native ad it loaded if any. */
public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, CustomNativeAd nativeAd);
}
