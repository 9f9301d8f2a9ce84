/*
 * Keeps an ad object, a container and a splash listener, and on run passes them to
 * MultiAdObject.presentSplash without any check of its own.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * 在 run() 中展示开屏广告。
 */
public final class SplashShowTask implements Runnable {

    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final IMultiAdObject.SplashEventListener listener;

    public SplashShowTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, IMultiAdObject.SplashEventListener splashEventListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.listener = splashEventListener;
    }

    @Override
    public final void run() {
        this.adObject.presentSplash(this.container, this.listener);
    }
}
