/*
 * Handles the result of the P0 layer. A state with a payload goes to
 * AdRequestDispatcher.notifyAdLoaded and ends the process. Otherwise the failure is logged and the
 * stored MultiNetStageTwoTask runs, moving on to the P1 layer. It follows the same logic as
 * LayerCallback, but the layer is fixed at P0 and the next step is typed as that task.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Collections;

import util.Checks;

public final class LayerZeroCallback implements AdRequestDispatcher.Callback {
    public final String stepLabel;
    public final AdObserverMan searchInfo;
    public final long startTimeMillis;
    /**
     * Runs only when P0 gives a null state or no payload; it is the single way on to P1 from this
     * callback.
     */
    public final MultiNetStageTwoTask fallbackStep;

    public LayerZeroCallback(String stepLabel, AdObserverMan searchInfo, long startTimeMillis, MultiNetStageTwoTask fallbackStep) {
        this.stepLabel = stepLabel;
        this.searchInfo = searchInfo;
        this.startTimeMillis = startTimeMillis;
        this.fallbackStep = fallbackStep;
    }

    @Override
    public final void callback(AdRequestState adRequestState) {
        String stepLabel = this.stepLabel;
        if (adRequestState != null && adRequestState.getPayload() != null) {
            AdxLogger.debug("MultiNetUtils", Checks.concat(stepLabel, ": P0 Layer succeeded. Finishing process."), new Object[0]);
            AdObserverMan searchInfo = this.searchInfo;
            AdRequestDispatcher.notifyAdLoaded(searchInfo.getRequestParam(), Collections.singletonList(adRequestState), this.startTimeMillis, searchInfo.getAdExtras());
            return;
        }
        AdxLogger.debug("MultiNetUtils", Checks.concat(stepLabel, ": P0 Layer failed, moving to P1 Layer."), new Object[0]);
        this.fallbackStep.run();
    }
}
