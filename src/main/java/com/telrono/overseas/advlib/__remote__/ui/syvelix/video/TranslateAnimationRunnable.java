/*
 * Runnable that shows or hides the layout's float board with a translate animation. Kind 0 makes
 * the board visible and animates it only when an animation was given. Any other kind makes the
 * board invisible, then starts the animation.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;
import android.view.animation.TranslateAnimation;

public final class TranslateAnimationRunnable implements Runnable {
    public final SyvelixVideoLayout v;
    public final TranslateAnimation animation;
    public final int kind;

    public TranslateAnimationRunnable(SyvelixVideoLayout view, TranslateAnimation animation, int kind) {
        this.kind = kind;
        this.v = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final SyvelixVideoLayout v = this.v;
                final View layout = v.floatBoardView;
                // If the float board has not been built yet, the run does nothing.
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                    if (animation != null) {
                        v.floatBoardView.startAnimation(animation);
                    }
                }
                return;
            }
            default: {
                final SyvelixVideoLayout v = this.v;
                final View layout = v.floatBoardView;
                if (layout != null) {
                    // INVISIBLE keeps the board's layout space, unlike GONE, and the animation is
                    // started right after.
                    layout.setVisibility(View.INVISIBLE);
                    v.floatBoardView.startAnimation(animation);
                }
            }
        }
    }
}
