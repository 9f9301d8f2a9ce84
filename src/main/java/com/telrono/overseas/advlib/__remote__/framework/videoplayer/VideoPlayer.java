/*
 * Defines what a video player exposes to the ad views: playback commands, seeking, volume and
 * mute, status, audio focus, and access to its view, ad object and client. State codes run from
 * STATE_ERROR (-2) to STATE_RESERVED_9 (9).
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.view.MotionEvent;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import mediaplayer.MediaPlayerBase;

public interface VideoPlayer extends MediaPlayerBase {
    int STATE_ERROR = -2;
    int STATE_IDLE = -1;
    int STATE_STOPPED = 0;
    int STATE_PREPARED = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_COMPLETED = 4;
    int STATE_BUFFERING = 5;
    int STATE_SEEKING = 6;
    int STATE_RELEASED = 7;
    int STATE_RESERVED_8 = 8;
    int STATE_RESERVED_9 = 9;
    /**
     * An error code rather than a state, kept apart from the STATE_ values.
     */
    int ERROR_CODE_UNKNOWN = -200;

    void setMute(boolean mute);

    @Override
    @Deprecated
    void addMediaStateChangeListener(PlaybackTickListener listener);

    @Override
    @Deprecated
    void removeMediaStateChangeListener(PlaybackTickListener listener);

    void seekTo(long position);

    long getCurrentPosition();

    @Override
    boolean isPlaying();

    boolean isPaused();

    @Override
    void recycle();

    @Deprecated
    void resume();

    @Deprecated
    void resumePlayback();

    @Override
    void play();

    void pause();

    @Override
    void stop();

    @Override
    void reset();

    View getView();

    boolean onInterceptTouchEvent(MotionEvent event);

    void startPlayback(int reason);

    void stopPlayback();

    void pausePlayback();

    void replay();

    /**
     * Takes an int level; BasePlayerDeck passes 0 to mute new decks.
     */
    void setVolume(int volume);

    int getCurrentStatus();

    void addOnPlayingStateChangeListener(VideoStateListener stateListener);

    void removeOnPlayingStateChangeListener(VideoStateListener stateListener);

    TrdPlayerClient getNewTrdPlayerViewClient();

    AdsObject getAdsObject();

    void requestAudioFocus();

    void abandonAudioFocus();

    /**
     * Receives the state and position a VideoStateNotifier was built with, on whichever thread
     * runs that notifier.
     */
    interface VideoStateListener {
        void onVideoStateChanged(int state, long position);
    }
}
