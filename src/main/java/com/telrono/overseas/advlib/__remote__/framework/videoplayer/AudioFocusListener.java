/*
 * Keeps a reference to a VideoPlayerView, but its callback has an empty body, so focus gains and
 * losses never change playback through it.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.AudioManager;

/**
 * OnAudioFocusChangeListener that ignores audio focus changes
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final VideoPlayerView player;

    public AudioFocusListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
