/*
 * Passes a request result on only when allowFallback is false. A state with a payload goes to
 * AdRequestDispatcher.notifyAdLoaded, and a null state or a missing payload goes to
 * AdRequestDispatcher.reportNoMoreAds. With allowFallback true, the callback takes no action on
 * either outcome.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.util.Collections;

public final class ResultDispatchCallback implements AdRequestDispatcher.Callback {
    /**
     * When true, callback does nothing on success or failure.
     */
    public final boolean allowFallback;
    public final AdObserverMan searchInfo;
    public final long startTimeMillis;

    public ResultDispatchCallback(boolean allowFallback, AdObserverMan searchInfo, long startTimeMillis) {
        this.allowFallback = allowFallback;
        this.searchInfo = searchInfo;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void callback(AdRequestState adRequestState) {
        long startTimeMillis = this.startTimeMillis;
        boolean allowFallback = this.allowFallback;
        AdObserverMan searchInfo = this.searchInfo;
        if (adRequestState != null && adRequestState.getPayload() != null) {
            if (!allowFallback) {
                AdRequestDispatcher.notifyAdLoaded(searchInfo.getRequestParam(), Collections.singletonList(adRequestState), startTimeMillis, searchInfo.getAdExtras());
            }
        } else if (!allowFallback) {
            AdRequestDispatcher.reportNoMoreAds(searchInfo, startTimeMillis);
        }
    }
}
