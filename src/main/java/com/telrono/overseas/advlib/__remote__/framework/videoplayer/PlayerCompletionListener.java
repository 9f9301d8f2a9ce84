/*
 * When the VideoPlayerView's media completes, tells playStateListener it finished and then
 * eventListener that the duration elapsed. Each call is skipped when its listener is unset, and
 * because the order is fixed the state listener always hears first.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

/**
 * OnCompletionListener, when playback complete
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayerView player;

    public PlayerCompletionListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        final VideoPlayerView pl = this.player;

        if (pl.playStateListener != null) {
            pl.playStateListener.onFinish();
        }

        if (pl.eventListener != null) {
            pl.eventListener.onDurationElapsed(pl);
        }
    }
}
