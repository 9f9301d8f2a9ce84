/*
 * Adapts the end view's replay callback to a VideoPlayer by calling its replay() on each replay
 * event.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import com.telrono.overseas.advlib.__remote__.ui.elements.VideoEndView;

public final class ReplayListener implements VideoEndView.ReplayListener {
    public final VideoPlayer player;

    public ReplayListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void replay() {
        this.player.replay();
    }
}
