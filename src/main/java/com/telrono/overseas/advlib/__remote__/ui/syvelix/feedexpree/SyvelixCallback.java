package com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree;

/**
 * Events of a rewarded landing page.
 */
public interface SyvelixCallback {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardReached();

    void onCountdownEnd();

    void onLandingPageOpen();
}
