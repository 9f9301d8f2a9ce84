/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.banner.unitgroup.api;

import android.view.View;

import com.brilano.sdk.core.api.ATBaseAdAdapter;

/**
 * Base of a custom banner adapter. The host sets mImpressionEventListener when the load succeeds
 * and then puts getBannerView() into its banner view.
 */
public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public CustomBannerEventListener mImpressionEventListener;

    public abstract boolean isAdReady();

    public abstract View getBannerView();
}
