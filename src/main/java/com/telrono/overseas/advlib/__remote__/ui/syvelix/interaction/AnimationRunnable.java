/*
 * Animates the owner's float window from a posted Runnable. Kind 0 makes the window visible (0)
 * and then starts the animation. Any other kind sets it to INVISIBLE (4) and then starts the
 * animation.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;
import android.view.animation.TranslateAnimation;

/** Shows (kind 0) or hides the float window with the given animation. */
public final class AnimationRunnable implements Runnable {
    public final TranslateAnimation animation;
    public final int kind;
    public final FloatingAdPage owner;

    public AnimationRunnable(FloatingAdPage floatingAdPage, TranslateAnimation translateAnimation, int i) {
        this.kind = i;
        this.owner = floatingAdPage;
        this.animation = translateAnimation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The null and disabled checks happen when the runnable runs, not when it is
                // posted. Disabling the window after posting still stops the animation, and both
                // kinds follow this rule.
                if (this.owner.floatWindow != null && !this.owner.floatWindowDisabled) {
                    this.owner.floatWindow.setVisibility(0);
                    this.owner.floatWindow.startAnimation(this.animation);
                    return;
                }
                return;
            default:
                if (this.owner.floatWindow != null && !this.owner.floatWindowDisabled) {
                    this.owner.floatWindow.setVisibility(4);
                    this.owner.floatWindow.startAnimation(this.animation);
                    return;
                }
                return;
        }
    }
}
