/*
 * Reacts to MediaPlayer info codes for VideoPlayerView. Rendering start clears the background,
 * notifies eventListener and starts the tick task; code 805 puts the splash back if one is set.
 * Other codes are ignored, and false is returned so no code is marked consumed.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

/**
 * OnInfoListener, Dispose info messages
 */
public final class PlayerInfoListener implements MediaPlayer.OnInfoListener {

    public final VideoPlayerView player;

    public PlayerInfoListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        final VideoPlayerView player = this.player;
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            player.setBackground(null);
            if (player.eventListener != null) {
                player.eventListener.onVideoBeginPlaying(player);
            }
            player.startTicker();
        } else if (what == 805) {
            // Video not playing, show the splash drawable
            if (player.splashDrawable != null) {
                player.setBackground(player.splashDrawable);
            }
        }
        return false;
    }
}
