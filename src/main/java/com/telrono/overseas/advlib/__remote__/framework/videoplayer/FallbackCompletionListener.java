/*
 * Relays MediaPlayer completion to the TrdPlayerView's trdEventListener, which is called without a
 * null check and must therefore be set before playback can complete.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

/**
 * OnCompletionListener, forwards playback completion to the fallback event listener
 */
public final class FallbackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TrdPlayerView player;

    public FallbackCompletionListener(TrdPlayerView player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.trdEventListener.onPlayComplete();
    }


}
