package com.telrono.overseas.advlib.__remote__.business.splash;

import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * The splash countdown's listener: time running out is onAdTimeOver; ending it (skip, or by
 * itself) is onAdSkip, after which the splash view is recycled.
 */
public final class SplashCountdownCallback implements CommonCountdownView.CountdownListener {
    public final SplashAdRenderer renderer;
    public final IMultiAdObject.SplashEventListener listener;

    public SplashCountdownCallback(SplashAdRenderer renderer, IMultiAdObject.SplashEventListener listener) {
        this.renderer = renderer;
        this.listener = listener;
    }

    @Override
    public void onEnd() {
        if (listener != null) {
            listener.onAdSkip();
        }
        if (renderer.recycleListener != null) {
            renderer.recycleListener.recycle();
        }
    }

    @Override
    public void onTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }
}
