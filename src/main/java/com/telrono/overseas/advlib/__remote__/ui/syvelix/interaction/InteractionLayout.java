package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;

/**
 * A page of an interstitial ad (countdown landing page, floating video page): builds its view
 * around the ad's content, tells its exit listener when the user leaves, and frees what it holds.
 */
public interface InteractionLayout {
    /**
     * The page's view around the given content, or null when it cannot be built (the exit
     * listener is then told).
     */
    View createView(View content);

    void setExitListener(ExitListener l);

    void release();
}
