/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.splashad.api;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;

/** Splash listener with empty bodies: subclasses take the events they need. */
public abstract class ATSplashAdEZListener implements ATSplashAdListener {
    public void onAdLoaded() {
    }

    public void onNoAdError(AdError error) {
    }

    public void onAdShow(ATAdInfo adInfo) {
    }

    public void onAdClick(ATAdInfo adInfo) {
    }

    public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo extraInfo) {
    }
}
