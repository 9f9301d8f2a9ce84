/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import android.content.Context;

import java.util.Map;

/**
 * Base of every custom adapter the host creates by class name. The host sets the listeners before
 * it calls loadCustomNetworkAd or startBiddingRequest.
 */
public abstract class ATBaseAdAdapter {
    public ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;
    /** The host settings of the ad source this adapter serves. */
    public Object unitGroupInfo;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    /** Returns false when the adapter can't bid; a bidding adapter answers through the listener. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        return false;
    }

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkPlacementId();

    public Object getUnitGroupInfo() {
        return unitGroupInfo;
    }
}
