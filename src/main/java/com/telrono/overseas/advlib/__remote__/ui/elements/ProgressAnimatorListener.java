/*
 * Copies each animation frame's value into the view's animatedOffset and requests a redraw through
 * postInvalidate; the animator must produce Integer values, or the cast throws ClassCastException.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.animation.ValueAnimator;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final RectangleWithArcView view;

    public ProgressAnimatorListener(RectangleWithArcView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int progress = (Integer) animator.getAnimatedValue();
        this.view.animatedOffset = progress;
        this.view.postInvalidate();
    }
}
