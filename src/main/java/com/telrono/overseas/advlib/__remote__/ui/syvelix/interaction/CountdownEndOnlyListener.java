/*
 * Exits the CountdownPage when its countdown ends, if a page listener is set. Time over is
 * ignored.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;

public final class CountdownEndOnlyListener implements CommonCountdownView.CountdownListener {
    public final CountdownPage owner;

    public CountdownEndOnlyListener(CountdownPage countdownPage) {
        this.owner = countdownPage;
    }

    @Override
    public final void onEnd() {
        if (this.owner.pageListener != null) {
            this.owner.pageListener.exitPage();
        }
    }

    @Override
    public final void onTimeOver() {
    }
}
