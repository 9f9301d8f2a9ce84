/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.interstitial.api;

public interface ATInterstitialListener {
}
