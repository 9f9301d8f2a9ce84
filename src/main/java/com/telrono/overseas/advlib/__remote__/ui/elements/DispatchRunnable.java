/*
 * Runs one of three deferred actions chosen by type, casting target to the class that action
 * needs, so a target that does not match its type throws ClassCastException. Type 0 resumes a
 * CommonCountdownView: it clears pendingRunnable, moves timerState from 3 to 4 and calls
 * continueCountdown. Type 1 starts an ExImageView. Any other type resizes a ViewHelper2's video
 * surface to the video size.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.SurfaceHolder;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.type) {
        case 0:
            CommonCountdownView countdownView = (CommonCountdownView) this.target;
            countdownView.pendingRunnable = null;
            if (countdownView.timerState.state == 3) {
                countdownView.timerState.state = 4;
            }

            countdownView.continueCountdown();
            break;
        case 1:
            ((ExImageView)this.target).startPlay();
            break;
        default:
            ViewHelper2 helper2 = (ViewHelper2) this.target;
            SurfaceHolder holder = helper2.videoView.getHolder();
            int width = helper2.videoView.videoWidth;
            int height = helper2.videoView.videoHeight;
            holder.setFixedSize(width, height);
            helper2.videoView.requestLayout();
        }
    }
}
