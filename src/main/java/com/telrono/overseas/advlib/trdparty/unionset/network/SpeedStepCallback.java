/*
 * Handles one layer of the speed flow in a chain of steps. Any non-null state counts as success.
 * When allowFallback is false, that success is logged with a "[Speed]" prefix and sent to
 * AdRequestDispatcher.notifyAdLoaded. When allowFallback is true, the state is dropped and no
 * further step runs. A null state logs the failure and runs nextStep.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Collections;

public final class SpeedStepCallback implements AdRequestDispatcher.Callback {
    public final boolean allowFallback;
    public final String stepLabel;
    public final int layerIndex;
    public final AdObserverMan searchInfo;
    public final long startTimeMillis;
    public final Runnable nextStep;

    public SpeedStepCallback(boolean allowFallback, String stepLabel, int layerIndex, AdObserverMan searchInfo, long startTimeMillis, Runnable nextStep) {
        this.allowFallback = allowFallback;
        this.stepLabel = stepLabel;
        this.layerIndex = layerIndex;
        this.searchInfo = searchInfo;
        this.startTimeMillis = startTimeMillis;
        this.nextStep = nextStep;
    }

    @Override
    public final void callback(AdRequestState adRequestState) {
        int layerIndex = this.layerIndex;
        String stepLabel = this.stepLabel;
        // Only null counts as failure here; a state without a payload still ends the chain.
        if (adRequestState != null) {
            if (!allowFallback) {
                AdxLogger.debug("MultiNetUtils", "[Speed] " + stepLabel + ": P" + layerIndex + " succeeded.", new Object[0]);
                AdObserverMan searchInfo = this.searchInfo;
                AdRequestDispatcher.notifyAdLoaded(searchInfo.getRequestParam(), Collections.singletonList(adRequestState), startTimeMillis, searchInfo.getAdExtras());
            }
            return;
        }
        AdxLogger.debug("MultiNetUtils", "[Speed] " + stepLabel + ": P" + layerIndex + " failed, next step.", new Object[0]);
        nextStep.run();
    }
}
