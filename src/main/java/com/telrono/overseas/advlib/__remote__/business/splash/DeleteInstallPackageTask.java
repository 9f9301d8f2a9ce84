package com.telrono.overseas.advlib.__remote__.business.splash;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * Acts on a long swipe over the splash. In close mode the swipe closes the ad like a skip;
 * otherwise it acts as a tap on the creative, the first child of the splash container.
 */
public final class DeleteInstallPackageTask implements SwipeGuideLayout.ScrollListener {
    public final SplashAdRenderer renderer;
    public final IMultiAdObject.SplashEventListener listener;
    public final ViewGroup parent;

    public DeleteInstallPackageTask(SplashAdRenderer renderer, IMultiAdObject.SplashEventListener listener, ViewGroup parent) {
        this.renderer = renderer;
        this.listener = listener;
        this.parent = parent;
    }

    @Override
    public void onScroll(float scrollDistance) {
        if (renderer.adConfig.isSwipeToClose()) {
            if (listener != null) {
                listener.onAdSkip();
            }
            if (renderer.recycleListener != null) {
                renderer.recycleListener.recycle();
            }
        } else if (parent.getChildCount() > 0) {
            parent.getChildAt(0).performClick();
        }
    }
}
