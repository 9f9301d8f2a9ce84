/*
 * Logs each system UI visibility change as the raw flag value under the MPlayerView tag; the
 * callback does not use the stored player.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

/**
 * 系统UI变化监听器
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final VideoPlayerView player;

    public SystemUiListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        AdxLogger.info("MPlayerView", "visibility=" + visibility);
    }
}
