/*
 * Puts the VideoPlayer interface on top of a TrdPlayerView paired with a TrdPlayerClient, using
 * the application context from AppContextUtils. createPlayer builds both objects, links the client
 * as the view's event listener and sets the material URL, so it has to run before any method that
 * dereferences playerView or playerClient. Playback calls go to the view: play goes to
 * startPlayback(1), resume to reload, stop and reset to release, and replay to reanimate(1).
 * Listener registration and state queries go to the client. recycle releases the view, destroys
 * the client and clears the client reference.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;

public class VideoPlayerImpl implements VideoPlayer {

    public final Context context;
    public final AdsObject adsObject;
    /**
     * setVolume applies the volume directly only while this is non-null.
     */
    public MediaPlayer mediaPlayer = null;
    public TrdPlayerView playerView;
    public TrdPlayerClient playerClient = null;

    public VideoPlayerImpl(AdsObject adsObject) {
        context = AppContextUtils.getAppContext();
        this.adsObject = adsObject;
    }

    /**
     * Null before createPlayer and after a completed recycle.
     */
    @Override
    public TrdPlayerClient getNewTrdPlayerViewClient() {
        return playerClient;
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return playerClient.isPaused();
    }

    /**
     * 是否初始化播放器成功
     */
    public boolean createPlayer() {
        Context context = this.context;
        AdsObject adsObject = this.adsObject;
        // Returns false only when the ad has no native material. By then the view and client are
        // already assigned and linked, so getView still returns the new view.
        try {
            playerView = new TrdPlayerView(context, adsObject);
            playerClient = new TrdPlayerClient(context, adsObject, this);
            playerView.setTrdPlayerViewEventListener(playerClient);//包装事件回调
            String videoUrl = adsObject.getNativeMaterial().url;
            playerView.setVideoPath(videoUrl);//设置视频源
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public long getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    @Override
    public void startPlayback(int source) {
        // The ad view is marked started before playback. The view's own start already reports
        // state -1 to the client before the report below.
        AdsViewUtils.startAdView(context, adsObject);
        playerView.start();
        if (playerClient != null) {
            playerClient.onStateChanged(-1);
        }
    }

    @Override
    public void stopPlayback() {
        playerView.release();
    }

    @Override
    public void pausePlayback() {
        playerView.pause();
    }

    @Override
    public void resumePlayback() {
        playerView.reload();
    }

    @Override
    public void setMute(boolean state) {
        // Muting maps to 0 and unmuting to 1; for example, setMute(false) passes volume 1, which
        // MediaPlayer treats as full scale.
        int volume = state ? 0 : 1;
        setVolume(volume);
    }

    @Override
    public void setVolume(int volume) {
        if (playerView != null) {
            playerView.setVolume(volume);
        }
        // With a media player, the volume is set on both channels, and any exception is only
        // printed. Without one, a PreparedVolumeListener carrying the value becomes the view's
        // prepared listener.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            playerView.setOnPreparedListener(new PreparedVolumeListener(this, volume));
        }
    }

    @Override
    public void seekTo(long time) {
        // The long is cast to int, so positions above 2147483647 ms wrap to negative values.
        playerView.seekTo((int) time);
    }

    @Override
    public void replay() {
        playerView.reanimate(1);
    }

    @Override
    public void removeOnPlayingStateChangeListener(VideoStateListener videoStateListener) {
        playerClient.removeListener(videoStateListener);
    }

    @Override
    public void addOnPlayingStateChangeListener(VideoStateListener videoStateListener) {
        playerClient.addListener(videoStateListener);
    }

    @Override
    public void addMediaStateChangeListener(PlaybackTickListener playbackTickListener) {
        playerClient.addTickListener(playbackTickListener);
    }

    @Override
    public void removeMediaStateChangeListener(PlaybackTickListener playbackTickListener) {
        playerClient.removeTickListener(playbackTickListener);
    }

    @Override
    public int getCurrentStatus() {
        return playerClient.getState();
    }

    @Override
    public void resume() {
        resumePlayback();
    }

    @Override
    public void reset() {
        stopPlayback();
    }

    @Override
    public AdsObject getAdsObject() {
        return adsObject;
    }

    @Override
    public void play() {
        startPlayback(1);
    }

    @Override
    public void pause() {
        pausePlayback();
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    /**
     * Release runs before destroy. An exception from either is only printed; if it comes from
     * release, playerClient stays non-null.
     */
    @Override
    public void recycle() {
        try {
            playerView.release();
            playerClient.destroy();
            playerClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestAudioFocus() {
        playerView.requestAudioFocus();
    }

    @Override
    public void abandonAudioFocus() {
        playerView.abandonAudioFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts touches.
        return false;
    }
}
