/*
 * On click, replays the video if the end view has a replay listener, then always reports a replay
 * click with the Context given at construction, even when no listener is set.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.view.View;

public final class ReplayAndActionListener implements View.OnClickListener {
    public final VideoEndView endView;
    public final Context context;

    public ReplayAndActionListener(VideoEndView videoEndView, Context context) {
        this.endView = videoEndView;
        this.context = context;
    }

    public final void onClick(View view) {
        VideoEndView videoEndView = this.endView;
        if (videoEndView.replayListener != null) {
            videoEndView.replayListener.replay();
        }
        videoEndView.reportReplayClick(this.context);
    }
}
