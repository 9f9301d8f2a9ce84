/*
 * Ties ad video playback to audio focus, view visibility and several listener types. initPlayer,
 * run from every constructor, sets up focus handling, copies the ad's video duration in
 * milliseconds and installs error, system UI, completion and info listeners that each hold this
 * view. setVideoPath remembers the path so reanimate can reload it, and reload and reanimate set
 * flags that getType turns into a start type. startTicker opens a per-session tick loop by
 * resetting session counters and posting a PlaybackTicker. release ends the session by clearing
 * tickerRunning, so the next startTicker can begin another.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.report.VideoReporter;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsObjectUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.MutedVideoView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告视频播放器，负责音频焦点、可见性变化时的自动播放以及播放状态回调
 */
public class VideoPlayerView extends MutedVideoView {
    public static final String TAG = "MPlayerView";

    /**
     * Keys naming video report events; nothing in this class reads them.
     */
    public static final String ON_COMPLETE_REPORT_KEY = "REPORT_VIDEO_ON_COMPLETE";
    public static final String ENDVIEW_SHOW_REPORT_KEY = "REPORT_VIDEO_ENDVIEW_SHOW";
    public static final String DETAIL_BOTTOM_SHOW_REPORT_KEY = "REPORT_VIDEO_DETAIL_BOTTOM_SHOW";
    public static final String DETAIL_BOTTOM_CLICK_REPORT_KEY = "REPORT_VIDEO_DETAIL_BOTTOM_CLICK";
    public static final String ENDVIEW_ACTION_CLICK_REPORT_KEY = "REPORT_VIDEO_ENDVIEW_ACTION_CLICK";
    public static final String ENDVIEW_REPLAY_CLICK_REPORT_KEY = "REPORT_VIDEO_ENDVIEW_REPLAY_CLICK";
    public static final String PREPARE_TIME_REPORT_KEY = "REPORT_VIDEO_PREPARE_TIME";
    public static final String ON_ERROR_REPORT_KEY = "REPORT_VIDEO_ON_ERROR";

    public static final String CLOSE_POPUPWINDOW_REPORT_KEY = "REPORT_VIDEO_CLOSE_POPUPWINDOW";
    public static final String SHOW_POPUPWINDOW_REPORT_KEY = "REPORT_VIDEO_SHOW_POPUPWINDOW";
    public static final String CLICK_POPUPWINDOW_REPORT_KEY = "REPORT_VIDEO_CLICK_POPUPWINDOW";
    public static final String CLICK_REPLAY_REPORT_KEY = "REPORT_VIDEO_CLICK_REPLAY";
    public static final String BLANK_CLICK_REPORT_KEY = "REPORT_VIDEO_BLANK_CLICK";
    public static final String START_PLAY_REPORT_KEY = "REPORT_VIDEO_START_PLAY";
    public static final String PLAY_TIME_REPORT_KEY = "REPORT_VIDEO_PLAY_TIME";

    public static final String LIST_TYPE = "List";
    public static final String LANDPAGE_TYPE = "LandPage";
    public static final String DETAIL_BOTTOM_TYPE = "detail_bottom";
    public static final String FLOAT_TYPE = "float";

    //状态播放中和运行时间
    public int playTimeMillis, playTickCount;
    /**
     * Decides in startTicker whether a play-start report is sent; setAutoStart writes it.
     */
    public boolean reportOnStart;
    /**
     * Gates the automatic start in onVisibilityChanged; setAutoPlay changes it.
     */
    public boolean autoPlay = true;
    public AdsObject adsObject = null;
    public AudioManager audioManager;
    public Drawable splashDrawable = null;
    /**
     * Emptied each time a ticker session starts.
     */
    public final ArrayList pendingEvents = new ArrayList();
    public AudioFocusListener audioFocusListener;
    public VideoFinishListener videoFinishListener;
    /**
     * True after onDetachedFromWindow or finalize, and false again after onAttachedToWindow.
     */
    public boolean detached = false;
    /**
     * -1 means no duration is set; setOverrideDuration or initPlayer replaces it.
     */
    public int overrideDuration = -1;
    public boolean completeReported = false;
    /**
     * When a ticker session starts, each entry is cast to PlayingListener and receives
     * onPlaying(0).
     */
    public final ArrayList playingListeners = new ArrayList();
    /**
     * Guards startTicker. It is set when a session starts and cleared at the end of release.
     */
    public boolean tickerRunning = false;
    /**
     * resumed is set by reload and reanimated by reanimate; getType reads both.
     */
    public boolean resumed;
    public boolean reanimated;
    public String videoPath = null;
    public final HashMap extraParams = new HashMap();
    public PlayerViewEventListener eventListener = null;
    public PlayStateListener playStateListener;
    /**
     * Defaults to 2. startPlaying overwrites it, and the visibility autostart passes 1.
     */
    public int startReason = 2;

    public VideoPlayerView(Context context) {
        super(context);
        initPlayer();
    }

    public VideoPlayerView(Context context, AdsObject adsObject) {
        super(context);
        this.adsObject = adsObject;
        initPlayer();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    // 直接调用父类的 setVideoPath，跳过本类对路径的记录
    public static void callSuperSetVideoPath(VideoPlayerView view, String path) {
        view.superSetVideoPath(path);
    }

    /**
     * resumed takes precedence: it gives 2 even if reanimated is also set. reanimated alone gives
     * 3, and neither gives 1.
     */
    private int getType() {
        if (resumed) {
            return 2;
        }
        if (reanimated) {
            return 3;
        }
        return 1;

    }

    //初始化播放器
    public final void initPlayer() {
        // Created only when missing, so calling initPlayer again keeps the manager and focus
        // listener.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioFocusListener(this);
        }
        //设置播放状态上报类
        VideoReporter videoReporter = new VideoReporter();
        // Only the two-argument constructor sets adsObject before this runs, so the other
        // constructors leave -1. Seconds become milliseconds, so 15 gives 15000.
        if (adsObject != null) {
            overrideDuration = adsObject.getVideoDuration() * 1000;
        }
        // Each listener receives this view. setSplashImage(Bitmap) later sets PlayerInfoListener
        // after the PlayerStartListener installed here.
        setOnErrorListener(new PlayerErrorListener(this));
        setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
        setOnCompletionListener(new PlayerCompletionListener(this));
        setOnInfoListener(new PlayerStartListener(this));
    }

    /**
     * Releases the ad view only when no part of it is visible. It then marks the view detached,
     * gives up audio focus and reports onStop; the player itself is not released here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Rect rect = new Rect();
        if (!getLocalVisibleRect(rect)) {
            AdsViewUtils.releaseAdView(getContext(), adsObject);
        }
        detached = true;
        abandonAudioFocus();
        if (playStateListener != null) {
            playStateListener.onStop();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Logging and the base call share one guard. A NullPointerException and any other
        // exception are reported under separate keys, so no exception escapes this callback.
        try {
            AdxLogger.info("devlog", "onWindowVisibilityChanged == " + (visibility == View.VISIBLE ? "VISIBLE" : visibility == View.INVISIBLE ? "INVISIBLE" : visibility) + " " + this);

            super.onWindowVisibilityChanged(visibility);
        } catch (NullPointerException e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "NullPointerException_MPlayerView_onWindowVisibilityChanged",
                    String.valueOf(e.getMessage()), e);
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MPlayerView_onWindowVisibilityChanged",
                    String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * The reported visibility belongs to changedView, which can be this view or an ancestor.
     * VISIBLE starts playback if allowed and makes an INVISIBLE view visible. GONE makes this view
     * INVISIBLE, keeping its layout space. INVISIBLE releases the ad view. Errors are reported,
     * not thrown.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        try {
            AdxLogger.info("devlog", "onVisibilityChanged, view=" + changedView + "visibility=" + (visibility == View.VISIBLE ? "VISIBLE" : (visibility == View.INVISIBLE ? "INVISIBLE" : visibility) + " " + this));
            if (visibility == View.VISIBLE) {
                if (!isPlaying()) {

                    AdxLogger.info("cpc_sdk_msg", "mplayerview autostart = " + ((adsObject == null || AdsObjectUtils.canAutoPlay(adsObject)) && autoPlay));
                    // Auto start needs autoPlay to be true and either no ad or an ad for which
                    // AdsObjectUtils.canAutoPlay returns true. The start reason is 1.
                    boolean shouldStart = (adsObject == null || AdsObjectUtils.canAutoPlay(adsObject)) && autoPlay;
                    if (shouldStart) {
                        startPlaying(1);
                    }
                }
                // Reverses an INVISIBLE state, such as one set by the GONE branch below, once
                // visibility returns.
                if (getVisibility() == View.INVISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            } else if (visibility == View.GONE) {
                // A GONE report does not release the ad view in this call, because the release
                // check below matches only INVISIBLE.
                setVisibility(View.INVISIBLE);
            }
            if (visibility == View.INVISIBLE) {
                AdsViewUtils.releaseAdView(getContext(), adsObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MPlayerView_onVisibilityChanged",
                    e.getMessage(), e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    /**
     * Only stores the listener that start, pause, reload, release and detach notify.
     */
    public void setSplashImage(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    @Override
    public void finalize() {
        detached = true;
    }

    /**
     * Stores the flag that startTicker reads, then calls start whether the flag is true or false.
     */
    public void setAutoStart(boolean autoStart) {
        this.reportOnStart = autoStart;
        start();
    }

    /**
     * A playing session is stopped first, which also clears tickerRunning. The remembered path is
     * reloaded when one exists, and reanimated is set so getType yields 3 unless resumed is set.
     * Playback then starts with the given reason. Failures are reported under
     * exp_MPlayerView_reanimate.
     */
    public void reanimate(int reason) {
        try {
            if (isPlaying()) {
                release();
            }
            if (!TextUtils.isEmpty(videoPath)) {
                setVideoPath(videoPath);
            }
            reanimated = true;
            startPlaying(reason);
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MPlayerView_reanimate", e);
        }
    }

    // 每次播放会话只启动一次计时器
    public void startTicker() {
        // Runs on every call, including duplicate calls that start no ticker.
        AdsViewUtils.startAdView(getContext(), adsObject);
        if (!tickerRunning) {
            synchronized (this) {
                // Checked again under the lock so two concurrent callers cannot both open a
                // session.
                if (!tickerRunning) {
                    tickerRunning = true;
                    // Resets per-session state: completion flag, tick count, play time and pending
                    // events.
                    completeReported = false;
                    playTickCount = 0;
                    playTimeMillis = 0;
                    pendingEvents.clear();
                    if (reportOnStart) {
                        AdsViewUtils.reportPlayStart(getContext(), adsObject, true, null);
                    }
                    for (int i = 0; i < playingListeners.size(); i++) {
                        ((PlayingListener) playingListeners.get(i)).onPlaying(0L);
                    }
                    // Queued with post, so the first tick runs later on the UI thread rather than
                    // inside this call.
                    post(new PlaybackTicker(this));
                } else {
                    AdxLogger.warn("MPlayerView", "I won't start duplicate ticker in one session");
                }
                return;
            }
        }
        // Reached only when the unlocked check already saw a running ticker.
        AdxLogger.warn("MPlayerView", "I won't start duplicate ticker in one session");
    }

    @Override
    public void pause() {
        // Focus is dropped before the base pause, and the state listener receives onPause after
        // it.
        abandonAudioFocus();
        AdxLogger.debug("MPlayerView", "pause() called");
        super.pause();
        if (playStateListener != null) {
            playStateListener.onPause();
        }
    }

    @Override
    public void release() {
        abandonAudioFocus();
        AdxLogger.info("MPlayerView", "playback stopped");
        try {
            if (playStateListener != null) {
                playStateListener.onStop();
            }
            super.release();
        } catch (NullPointerException e) {
            e.printStackTrace();
            BugReporter.reportError(this, "NullPointerException_MPlayerView_stopPlayback",
                    e);
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MPlayerView_stopPlayback", e);
        }
        // Cleared after the try, so even a failed release ends the session and lets startTicker
        // begin a new one.
        tickerRunning = false;
    }

    public void setMPlayerViewEventListener(PlayerViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVideoPath(String path) {
        // A null path is ignored and leaves the previously remembered path in place.
        if (path == null) {
            return;
        }
        videoPath = path;
        super.setVideoPath(path);
    }

    @Override
    public void reload() {
        AdxLogger.debug("MPlayerView", "resume() called");
        super.reload();
        // Set after the base reload, so getType then reports 2; onResume is sent only from this
        // method.
        resumed = true;
        if (playStateListener != null) {
            playStateListener.onResume();
        }
    }

    @Override
    public void start() {
        // Focus is handled first. The event listener and state listener are notified before the
        // base start. An exception from either skips super.start and is reported under
        // exp_MPlayerView_start.
        requestAudioFocus();
        try {
            if (eventListener != null) {
                eventListener.onVideoBeginPlaying(this);
            }
            if (playStateListener != null) {
                playStateListener.onStart();
            }
            super.start();
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MPlayerView_start", e);
        }
    }

    public void startPlaying(int reason) {
        // The reason is recorded even when playback is already running and start is skipped.
        startReason = reason;
        if (!isPlaying()) {
            start();
        }
    }

    public void setOverrideDuration(int overrideDuration) {
        this.overrideDuration = overrideDuration;
    }

    /**
     * Shows the bitmap as the background, keeps that drawable in splashDrawable and sets
     * PlayerInfoListener as the info listener.
     */
    public void setSplashImage(Bitmap bitmap) {
        Drawable d = new BitmapDrawable(getContext().getResources(),
                bitmap);
        setBackground(d);
        splashDrawable = d;
        setOnInfoListener(new PlayerInfoListener(this));
    }

    public void setOnVideoFinishListener(VideoFinishListener videoFinishListener) {
        this.videoFinishListener = videoFinishListener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void clearEventListener() {
        eventListener = null;
    }

    /**
     * Returns 0 when the manager or listener is missing, otherwise the AudioManager result code.
     */
    public int abandonAudioFocus() {
        int result = 0;
        AudioFocusListener focusListener = audioFocusListener;
        AudioManager am = audioManager;
        if (am != null && focusListener != null) {
            result = am.abandonAudioFocus(focusListener);
        }
        return result;
    }

    public int requestAudioFocus() {
        int result = 0;
        AudioFocusListener focusListener = audioFocusListener;
        AudioManager am = audioManager;
        // Focus is abandoned instead of requested when there is no ad, or when the ad lacks
        // experiment feature "316" and is not on a landing page. For example, an ad on a landing
        // page requests transient gain on the music stream.
        if (adsObject == null || (!adsObject.hasExpFeature("316") && !adsObject.isInLandPage())) {
            result = abandonAudioFocus();
        } else if (am != null && focusListener != null) {
            result = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return result;
    }

    public interface VideoFinishListener {
        void onFinish();
    }

    /**
     * Receives lifecycle notifications from start, pause, reload, release and
     * onDetachedFromWindow; onStop comes from both release and detach.
     */
    public interface PlayStateListener {

        void onResume();//通过reload()接口触发

        void onStart();

        void onPause();

        void onStop();

        void onFinish();
    }

    /**
     * Entries of playingListeners implement this; startTicker calls it with 0 at session start.
     */
    public interface PlayingListener {

        void onPlaying(long time);
    }

    /**
     * Set through setMPlayerViewEventListener; start calls onVideoBeginPlaying before the base
     * start.
     */
    public interface PlayerViewEventListener {

        void onDurationElapsed(VideoPlayerView view);

        void onVideoStalled(VideoPlayerView view);

        void onVideoBeginPlaying(VideoPlayerView view);
    }

    /**
     * Used by callSuperSetVideoPath to reach the base setVideoPath without updating videoPath.
     */
    private void superSetVideoPath(String path) {
        super.setVideoPath(path);
    }

}
