/*
 * Handles the result of one numbered layer in a chain of ad requests. A state with a payload ends
 * the chain by going to AdRequestDispatcher.notifyAdLoaded. A null state or a missing payload logs
 * the failure and runs nextStep, which continues the chain. The step label and layer index are
 * used only in the debug messages, for example "label: P2 Layer failed".
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Collections;

public final class LayerCallback implements AdRequestDispatcher.Callback {
    public final String stepLabel;
    public final int layerIndex;
    public final AdObserverMan searchInfo;
    public final long startTimeMillis;
    /**
     * Continuation for the failure path; it runs with no null check whenever the layer yields no
     * payload, so it must be set.
     */
    public final Runnable nextStep;

    public LayerCallback(String stepLabel, int layerIndex, AdObserverMan searchInfo, long startTimeMillis, Runnable nextStep) {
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
        if (adRequestState != null && adRequestState.getPayload() != null) {
            AdxLogger.debug("MultiNetUtils", stepLabel + ": P" + layerIndex + " Layer succeeded. Finishing process.", new Object[0]);
            AdObserverMan searchInfo = this.searchInfo;
            AdRequestDispatcher.notifyAdLoaded(searchInfo.getRequestParam(), Collections.singletonList(adRequestState), startTimeMillis, searchInfo.getAdExtras());
            return;
        }
        AdxLogger.debug("MultiNetUtils", stepLabel + ": P" + layerIndex + " Layer failed, moving to next step.", new Object[0]);
        nextStep.run();
    }
}
