/*
 * Puts off one call to MultiAdObject.presentBanner with the stored container and banner listener,
 * so it can be posted as a Runnable. It does no destroyed check of its own.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.AdRequestParam;

public final class BannerLoadTask implements Runnable {
    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final AdRequestParam.ADBannerListener listener;

    public BannerLoadTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, AdRequestParam.ADBannerListener aDBannerListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.listener = aDBannerListener;
    }

    @Override
    public final void run() {
        this.adObject.presentBanner(this.container, this.listener);
    }
}
