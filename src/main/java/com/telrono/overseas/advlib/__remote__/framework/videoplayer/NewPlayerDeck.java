/*
 * BasePlayerDeck subclass whose playback controls defer to the base class, while listener
 * registration, isPlaying and getView go straight to the inherited iPlayer. Only replay checks
 * iPlayer for null, so the other delegating methods need the player to exist before they are
 * called. initWithAdsbject sets up a deck built without an ads object: it stores the object and
 * then builds the view.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

public class NewPlayerDeck extends BasePlayerDeck {
    public NewPlayerDeck(@NonNull Context context, AdsObject adsObject) {
        super(context, adsObject);
    }

    public NewPlayerDeck(@NonNull Context context) {
        super(context);
    }


    @Override
    public void resumePlayback() {
        super.resumePlayback();
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();

    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
    }

    public void initWithAdsbject(AdsObject adsbject) {
        setAdsObject(adsbject);
        initView();

    }

    @Override
    public void addOnPlayingStateChangeListener(VideoPlayer.VideoStateListener videoStateListener) {
        iPlayer.addOnPlayingStateChangeListener(videoStateListener);
    }

    @Override
    public void removeOnPlayingStateChangeListener(VideoPlayer.VideoStateListener videoStateListener) {
        iPlayer.removeOnPlayingStateChangeListener(videoStateListener);
    }


    @Override
    public void seekTo(long mills) {
        super.seekTo(mills);
    }

    @Override
    public boolean isPlaying() {
        return iPlayer.isPlaying();
    }

    @Override
    public void replay() {
        if (iPlayer != null) iPlayer.replay();
    }

    /**
     * These setters only store values in inherited fields; nothing here redraws the view or
     * rebinds the player.
     */
    public void setShowVideoProgressBar(boolean showVideoProgressBar) {
        this.showVideoProgressBar = showVideoProgressBar;
    }

    public void setVideoTimeMode(int videoTimeMode) {
        this.mVideoTimeMode = videoTimeMode;
    }

    public void setEndViewStyle(String style) {
        this.endViewStyle = style;
    }

    public void setmPlayIconMode(int mPlayIconMode) {
        this.mPlayIconMode = mPlayIconMode;
    }

    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
    }

    @Override
    public void startPlayback(int reason) {
        super.startPlayback(reason);
    }

    @Override
    public View getView() {
        return iPlayer.getView();
    }
}
