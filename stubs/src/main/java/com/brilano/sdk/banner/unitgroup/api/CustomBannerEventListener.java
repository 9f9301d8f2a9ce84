/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.banner.unitgroup.api;

/** How a custom banner adapter tells the host what its banner does. */
public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
