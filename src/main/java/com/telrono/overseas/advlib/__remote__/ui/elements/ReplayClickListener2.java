/*
 * Replays the video through the end view's replay listener on click and does nothing when none is
 * set; unlike ReplayAndActionListener, it reports no click.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.View;

public final class ReplayClickListener2 implements View.OnClickListener {
    public final VideoEndView endView;

    public ReplayClickListener2(VideoEndView videoEndView) {
        this.endView = videoEndView;
    }

    public final void onClick(View view) {
        VideoEndView videoEndView = this.endView;
        if (videoEndView.replayListener != null) {
            videoEndView.replayListener.replay();
        }
    }
}
