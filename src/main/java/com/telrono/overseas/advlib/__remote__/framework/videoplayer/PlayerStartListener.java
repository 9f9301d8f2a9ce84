/*
 * On info code 3, MediaPlayer's video rendering start, notifies eventListener and starts the
 * ticker; unlike PlayerInfoListener it leaves the background untouched and handles no other code.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

/**
 * MediaPlayer.OnInfoListener, when video rendering starts
 */
public final class PlayerStartListener implements MediaPlayer.OnInfoListener {

    public final VideoPlayerView player;

    public PlayerStartListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        final VideoPlayerView player = this.player;
        if (what == 3) {
            if (player.eventListener != null) {
                player.eventListener.onVideoBeginPlaying(player);
            }
            player.startTicker();
        }
        return false;
    }
}
