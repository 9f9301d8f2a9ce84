/*
 * Maps three MediaPlayer info codes to TrdPlayerView's trdEventListener callbacks and ignores all
 * others; the listener is called without a null check, so it must be set before the player starts.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

/**
 * Forwards rendering start and buffering state to the fallback event listener
 */
public final class FallbackInfoListener implements MediaPlayer.OnInfoListener {
    public final TrdPlayerView player;

    public FallbackInfoListener(TrdPlayerView player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        final TrdPlayerView player = this.player;


        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            player.trdEventListener.onPlayStart();

        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            player.trdEventListener.onBufferingStart();

        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            player.trdEventListener.onBufferingEnd();
        }

        // False tells MediaPlayer the info was not consumed.
        return false;
    }
}
