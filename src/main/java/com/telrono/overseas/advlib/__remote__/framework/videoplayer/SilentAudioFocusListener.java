/*
 * Stateless no-op focus listener; unlike AudioFocusListener it holds no player, so it needs no
 * constructor arguments.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.AudioManager;

/**
 * OnAudioFocusChangeListener that ignores audio focus changes
 */
public final class SilentAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
