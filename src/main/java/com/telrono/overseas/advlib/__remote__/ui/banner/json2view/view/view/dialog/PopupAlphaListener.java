/*
 * Animator callback that sets the alpha of the popup's host Activity window to each animated
 * value, dimming or restoring the screen behind the popup. Both branches run the same code, so the
 * mode value does not change the result.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public final class PopupAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final FitPopupWindow popupWindow;

    public PopupAlphaListener(FitPopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alphaValue;
        Activity activity;
        switch (mode) {
            case 0:
                // The animator must produce Float values, as ValueAnimator.ofFloat does; any other
                // type fails on this cast.
                alphaValue = (Float) animation.getAnimatedValue();
                Context context = popupWindow.context;
                // Only an Activity context has a window whose alpha can be changed, so for any
                // other context each frame does nothing.
                if (context != null && context instanceof Activity) {
                    activity = (Activity) context;
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Alpha runs from 0 (transparent) to 1 (opaque); an animation from 1f to 0.5f,
                    // for example, fades the window to half opacity.
                    lp.alpha = alphaValue;
                    window.setAttributes(lp);
                }
                break;
            default:
                alphaValue = (Float) animation.getAnimatedValue();
                Context context1 = popupWindow.context;
                if (context1 != null && context1 instanceof Activity) {
                    activity = (Activity) context1;
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = alphaValue;
                    window.setAttributes(lp);
                }
                break;
        }
    }
}
