/*
 * When the MediaPlayer is prepared, fills in the client's duration if it is still unknown, hands
 * the MediaPlayer to VideoPlayerImpl, and applies the volume with the matching audio focus state.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

public final class PreparedVolumeListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerImpl player;
    public final int audioFocusMode;

    public PreparedVolumeListener(VideoPlayerImpl player, int audioFocusMode) {
        this.player = player;
        this.audioFocusMode = audioFocusMode;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VideoPlayerImpl videoPlayerImpl = this.player;
        // Duration is filled only while it is 0 or negative; getDuration() in milliseconds is
        // divided down to whole seconds, so 15500 becomes 15.
        if (videoPlayerImpl.getNewTrdPlayerViewClient() != null && videoPlayerImpl.getNewTrdPlayerViewClient().duration <= 0 && videoPlayerImpl.playerView != null) {
            videoPlayerImpl.getNewTrdPlayerViewClient().duration = videoPlayerImpl.playerView.getDuration() / 1000;
        }

        videoPlayerImpl.mediaPlayer = mediaPlayer;
        int volume = this.audioFocusMode;
        // The int is used as both channel volumes: 0 mutes and gives up audio focus, and any other
        // value requests focus.
        mediaPlayer.setVolume((float) volume, (float) volume);
        if (volume == 0) {
            this.player.abandonAudioFocus();
        } else {
            this.player.requestAudioFocus();
        }

    }
}
