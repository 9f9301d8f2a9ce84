/*
 * Declares what callers can ask of a video holder: its player view, and playback, seeking, muting,
 * audio-focus and release operations. canSkip reports whether skipping is allowed.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer.syvelix;

import android.media.MediaPlayer;
import android.view.View;

public interface VideoPlayerControl {

    View getPlayerView();

    void setMediaPlayer(MediaPlayer mediaPlayer);

    //释放音频焦点
    void abandonAudioFocus();

    long getCurrentPosition();

    boolean isPlaying();

    void startPlayback2();

    void pausePlayback2();

    void releasePlayer();

    void replay();

    void seekTo(int i);

    void setMute(boolean z);

    boolean canSkip();
}
