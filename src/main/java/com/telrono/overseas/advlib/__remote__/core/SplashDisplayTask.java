/*
 * Shows a splash ad in the container through the ad object's convertor, then reports the bidding
 * win. Both steps are skipped when the ad object is destroyed, and the win is reported only if
 * showSplashAd returns normally.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class SplashDisplayTask implements Runnable {
    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final IMultiAdObject.SplashEventListener listener;

    public SplashDisplayTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, IMultiAdObject.SplashEventListener adSplashDisplayListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.listener = adSplashDisplayListener;
    }

    @Override
    public final void run() {
        // 已销毁则不再展示
        if (this.adObject.destroyed) {
            return;
        }
        this.adObject.adConvertor.showSplashAd(this.container, this.listener);
        this.adObject.reportBiddingWin();
    }
}
