/*
 * Single callback carrying a playback state code and a playback position.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

/**
 * 资源播放状态监听器
 */

public interface PlaybackTickListener {

    void onPlaybackTick(int playbackState, long playbackPosition);
}
