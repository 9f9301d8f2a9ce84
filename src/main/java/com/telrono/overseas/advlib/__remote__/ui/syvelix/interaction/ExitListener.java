package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

/**
 * Told when an interstitial page is left (closed, timed out or backed out of).
 */
public interface ExitListener {
    void exitPage();
}
