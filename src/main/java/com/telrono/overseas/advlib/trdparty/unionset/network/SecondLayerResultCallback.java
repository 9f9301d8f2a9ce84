/*
 * Ends the second-layer request. A state carrying a payload is passed as a one-element list to
 * AdRequestDispatcher.notifyAdLoaded. A null state or a missing payload goes to
 * AdRequestDispatcher.reportNoMoreAds, so no further layer follows. Its body matches
 * FirstLayerResultCallback; only the type differs.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.util.Collections;

public final class SecondLayerResultCallback implements AdRequestDispatcher.Callback {
    public final AdObserverMan searchInfo;
    public final long startTimeMillis;

    public SecondLayerResultCallback(AdObserverMan searchInfo, long startTimeMillis) {
        this.searchInfo = searchInfo;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void callback(AdRequestState adRequestState) {
        long startTimeMillis = this.startTimeMillis;
        AdObserverMan searchInfo = this.searchInfo;
        if (adRequestState != null && adRequestState.getPayload() != null) {
            AdRequestDispatcher.notifyAdLoaded(searchInfo.getRequestParam(), Collections.singletonList(adRequestState), startTimeMillis, searchInfo.getAdExtras());
        } else {
            AdRequestDispatcher.reportNoMoreAds(searchInfo, startTimeMillis);
        }
    }
}
