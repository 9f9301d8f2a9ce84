/*
 * Plays the native material URL of an AdsObject and passes its lifecycle calls on to a
 * TrdPlayerClient. Both constructors run initPlayer, which fetches the system AudioManager,
 * creates a SilentAudioFocusListener and installs error, completion, prepared and info listeners.
 * start and reload load the material URL only when no media player exists yet, then start playback
 * and notify the client. pause and release notify onPause and onStop after the base call. Audio
 * focus is requested or abandoned depending on the ad's experiment feature and landing page state.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.media.AudioManager;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.ui.elements.MutedVideoView;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.HashMap;

/**
 * 由 VideoPlayerImpl 使用的视频视图，播放状态通过 TrdPlayerClient 回调
 */
public class TrdPlayerView extends MutedVideoView {


    /**
     * Null when built with the one-argument constructor. start or reload without a media player
     * read it, and so does requestAudioFocus, so it must be set before those calls.
     */
    public AdsObject adsObject = null;
    public AudioManager audioManager;
    public SilentAudioFocusListener audioFocusListener;
    public final HashMap extraParams = new HashMap();
    public TrdPlayerClient trdEventListener;

    public TrdPlayerView(Context context) {
        super(context);
        initPlayer();
    }

    public TrdPlayerView(Context context, AdsObject adsObject) {
        super(context);
        this.adsObject = adsObject;
        initPlayer();
    }

    //初始化播放器
    public final void initPlayer() {
        // Created lazily, so a repeated initPlayer keeps the existing manager and focus listener.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new SilentAudioFocusListener();
        }
        setOnErrorListener(new FallbackErrorListener(this));
        setOnCompletionListener(new FallbackCompletionListener(this));
        setOnPreparedListener(new WeakPreparedListener(trdEventListener));
        setOnInfoListener(new FallbackInfoListener(this));
    }

    /**
     * A playing session is released first, so release sends onStop to the client, and then this
     * class's start runs again. Any exception is printed and reported under
     * exp_MPlayerView2_reanimate.
     */
    public void reanimate(int action) {
        try {
            if (isPlaying()) {
                release();
            }
            start();
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MPlayerView2_reanimate", e);
        }
    }

    public void setTrdPlayerViewEventListener(TrdPlayerClient trdEventListener) {
        this.trdEventListener = trdEventListener;
    }


    /**
     * Unlike start, a successful resume notifies the client with onResume rather than
     * onStateChanged and onStart.
     */
    @Override
    public void reload() {
        // With no media player the source is rebuilt from the native material url. Missing
        // material is only logged and nothing is resumed.
        if (mediaPlayer == null) {
            try {
                String videoUrl = adsObject.getNativeMaterial().url;
                setVideoPath(videoUrl);
            } catch (NoSuchMaterialException e) {
                e.printStackTrace();
                return;
            }
        }
        super.start();
        if (trdEventListener != null) {
            trdEventListener.onResume();
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null) {
            try {
                String videoUrl = adsObject.getNativeMaterial().url;
                setVideoPath(videoUrl);
            } catch (NoSuchMaterialException e) {
                e.printStackTrace();
                return;
            }
        }
        super.start();
        // The client receives state -1 before onStart.
        trdEventListener.onStateChanged(-1);
        trdEventListener.onStart();
    }

    @Override
    public void pause() {
        super.pause();
        if (trdEventListener != null) {
            trdEventListener.onPause();
        }
    }

    @Override
    public void release() {
        super.release();
        if (trdEventListener != null) {
            trdEventListener.onStop();
        }
    }

    /**
     * Only records the value in the inherited volume field; no player call is made here.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int abandonAudioFocus() {
        int result = 0;
        SilentAudioFocusListener focusListener = audioFocusListener;
        AudioManager am = audioManager;
        if (am != null && focusListener != null) {
            result = am.abandonAudioFocus(focusListener);
        }
        return result;
    }

    /**
     * Focus is abandoned unless the ad has experiment feature "316" or is on a landing page; in
     * those cases transient gain on the music stream is requested. Returns 0 when the manager or
     * listener is missing, otherwise the AudioManager result code.
     */
    public int requestAudioFocus() {
        int result = 0;
        SilentAudioFocusListener focusListener = audioFocusListener;
        AudioManager am = audioManager;
        if (!adsObject.hasExpFeature("316") && !adsObject.isInLandPage()) {
            result = abandonAudioFocus();
        } else if (am != null && focusListener != null) {
            result = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return result;
    }

}
