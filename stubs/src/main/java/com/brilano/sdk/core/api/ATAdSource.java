/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import android.content.Context;

import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host settings of a placement: the class name of the custom adapter that serves it, the server
 * extras handed to that adapter and whether it bids (C2S) or loads plainly. A placement without
 * settings has no network of the host's own, so it answers no fill.
 */
public final class ATAdSource {
    private static final Map<String, ATAdSource> SETTINGS = new ConcurrentHashMap<>();

    public final String adapterClassName;
    public final Map<String, Object> serverExtras;
    public final boolean bidding;

    public ATAdSource(String adapterClassName, Map<String, Object> serverExtras, boolean bidding) {
        this.adapterClassName = adapterClassName;
        this.serverExtras = serverExtras == null ? new HashMap<String, Object>() : serverExtras;
        this.bidding = bidding;
    }

    /** Sets (or, with null, removes) the settings of a placement. */
    public static void set(String placementId, ATAdSource source) {
        if (source == null) {
            SETTINGS.remove(placementId);
        } else {
            SETTINGS.put(placementId, source);
        }
    }

    /** The outcome of one load or bid, as the host passes it on. */
    public interface Callback {
        void onLoaded(ATBaseAdAdapter adapter, ATAdInfo adInfo, CustomNativeAd nativeAd);

        void onFailed(AdError error);
    }

    /**
     * Creates the placement's adapter by its class name and starts a plain load or a bid on it. Only
     * the first result reaches the callback. A won bid is the only bid, so it wins at its own price.
     */
    public static void load(Context context, String placementId, Map<String, Object> localExtras,
                            Class<? extends ATBaseAdAdapter> type, Callback callback) {
        ATAdSource source = placementId == null ? null : SETTINGS.get(placementId);
        if (source == null) {
            callback.onFailed(new AdError("4001", "no fill"));
            return;
        }
        ATBaseAdAdapter adapter;
        try {
            Object created = Class.forName(source.adapterClassName).getDeclaredConstructor().newInstance();
            if (!type.isInstance(created)) {
                callback.onFailed(new AdError("2002", source.adapterClassName + " is no " + type.getSimpleName()));
                return;
            }
            adapter = type.cast(created);
        } catch (ReflectiveOperationException | LinkageError e) {
            callback.onFailed(new AdError("2002", "adapter not loaded: " + e));
            return;
        }
        adapter.unitGroupInfo = source;
        Result result = new Result(adapter, callback);
        adapter.mLoadListener = result;
        Map<String, Object> server = new HashMap<>(source.serverExtras);
        Map<String, Object> local = localExtras == null ? new HashMap<String, Object>() : new HashMap<>(localExtras);
        if (!source.bidding) {
            adapter.loadCustomNetworkAd(context, server, local);
            return;
        }
        adapter.mBiddingListener = result;
        if (!adapter.startBiddingRequest(context, server, local, result)) {
            result.onAdLoadError("2003", adapter.getClass().getName() + " does not bid");
        }
    }

    private static final class Result implements ATCustomLoadListener, ATBiddingListener {
        private final ATBaseAdAdapter adapter;
        private final Callback callback;
        private boolean done;

        Result(ATBaseAdAdapter adapter, Callback callback) {
            this.adapter = adapter;
            this.callback = callback;
        }

        @Override
        public void onAdCacheLoaded(CustomNativeAd... nativeAds) {
            loaded(nativeAds != null && nativeAds.length > 0 ? nativeAds[0] : null, null);
        }

        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            if (!done) {
                done = true;
                callback.onFailed(new AdError(errorCode, errorMsg));
            }
        }

        @Override
        public void onC2SBiddingResultWithCache(ATBiddingResult result, CustomNativeAd nativeAd) {
            if (done) {
                return;
            }
            if (result == null || !result.isSuccess) {
                onAdLoadError("", result == null ? null : result.errorMsg);
                return;
            }
            if (result.biddingNotice != null) {
                result.biddingNotice.notifyBidWin(result.price);
            }
            loaded(nativeAd, result.price);
        }

        private void loaded(CustomNativeAd nativeAd, Double price) {
            if (done) {
                return;
            }
            done = true;
            ATAdInfo adInfo = new ATAdInfo();
            adInfo.adapter = adapter;
            adInfo.networkName = adapter.getNetworkName();
            adInfo.networkPlacementId = adapter.getNetworkPlacementId();
            if (price != null) {
                // A bid price is an eCPM: one impression earns a thousandth of it.
                adInfo.publisherRevenue = price / 1000;
            }
            callback.onLoaded(adapter, adInfo, nativeAd);
        }
    }
}
