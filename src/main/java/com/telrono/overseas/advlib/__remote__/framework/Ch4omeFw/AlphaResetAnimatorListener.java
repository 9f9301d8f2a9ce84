/*
 * Sets the navigation bar's alpha to 0 once its slide-out animation ends, so the touch handler
 * later reads the bar as hidden and can slide it back in.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AlphaResetAnimatorListener extends AnimatorListenerAdapter {

    public final ScrollTouchListener owner;

    public AlphaResetAnimatorListener(ScrollTouchListener ScrollTouchListener) {
        owner = ScrollTouchListener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.owner.navigationBar.setAlpha(0);
    }
}
