/*
 * Exits the InteractionVideoLayout's page when its countdown ends. On time over it exits only if
 * the ad has feature "838819". Both paths require an exitListener.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;

public final class CountdownEndListener implements CommonCountdownView.CountdownListener {
    public final InteractionVideoLayout owner;

    public CountdownEndListener(InteractionVideoLayout interactionVideoLayout) {
        this.owner = interactionVideoLayout;
    }

    @Override
    public final void onEnd() {
        if (this.owner.exitListener != null) {
            this.owner.exitListener.exitPage();
        }
    }

    @Override
    public final void onTimeOver() {
        // If the feature is missing or there is no listener, time over leaves the page open.
        if (this.owner.adsObject.hasExpFeature("838819") && this.owner.exitListener != null) {
            this.owner.exitListener.exitPage();
        }
    }
}
