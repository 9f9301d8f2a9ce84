/*
 * A FrameLayout that hosts a video player view and stacks ad overlays above it: a preview image, a
 * play icon, an end view, an optional progress bar and a duration view. The ad constructor calls
 * initView. initView adds the player view first and each overlay after it, so later children draw
 * on top. Most VideoPlayer calls are forwarded to the iPlayer delegate, while this view adjusts
 * overlays and audio focus around them. setVolume, setMute and onStart keep needAudoFocus in step
 * with the focus requested from the player. Subclasses supply isPlaying.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.report.VideoReporter;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ShadeView;
import com.telrono.overseas.advlib.__remote__.ui.elements.PercentProgressView;
import com.telrono.overseas.advlib.__remote__.ui.elements.qukan.MistBlurBgImageView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.util.Random;

/**
 * 抽象的一个带有视频播放功能的DeckView
 */
public abstract class DeckPlayerView extends FrameLayout implements VideoPlayer {
    /**
     * Delegate that playback calls forward to, set to a VideoPlayerImpl in initPlayerView.
     * getNewTrdPlayerViewClient, getCurrentStatus and the non-forced branch of setVolume use it
     * without a null check, so they need initPlayerView to have run.
     */
    protected VideoPlayer iPlayer;
    protected MistBlurBgImageView previewImage = null;//view显示的图片
    /**
     * Cleared in onStart, when the preview is moved beneath the video.
     */
    public boolean previewVisible = true;

    protected ImageView mVoiceIcon;//静音图标
    protected ImageView mVoicePrompt;
    protected PercentProgressView mVideoProgressBar;
    protected boolean mIsOpenVoice;//是否允许视频播放时开启声音

    //播放/暂停按钮
    protected View mPlayIconView = null;
    protected ShadeView shadeView = null;
    /**
     * Read once by initView, together with mVideoTimeMode, to build the play icon and the duration
     * view. initView runs from the constructor, so changing these later has no effect on views
     * already built.
     */
    protected int mPlayIconMode = 1;
    //显示视频播放时间
    protected View mVideoTimeView = null;
    //视频播放时长控件显示的模式
    protected int mVideoTimeMode = -1;
    public Context context;
    /**
     * The ad constructor sets it to "endviewfeedvideo" before initView passes it to createEndView.
     * The one-argument constructor leaves it empty and builds no views.
     */
    protected String endViewStyle = "";
    protected View mEndView;
    protected AdsObject adsObject;
    /**
     * Read only in initView, so the progress bar exists only if this is true when initView runs.
     */
    protected boolean showVideoProgressBar = false;

    /**
     * Whether playback should hold audio focus. onStart unmutes and requests focus when it is
     * true; setMute sets it to the opposite of the mute flag.
     */
    protected boolean needAudoFocus = false;
    /**
     * play sets it to 1 and startPlayback stores its argument here; it starts at 2.
     */
    protected int mTrdPlayerType = 2;

    protected boolean renderStart = false;

    public static final int PLAY_PAUSE_TIME = 99999;

    protected Runnable promptAnimatorRunnable;

    protected int renderStartSeekTo = -1;

    //是否开启视频播放时打开音频
    public static int gIsOpenVoiceLife = DeckPlayerView.OPEN_VOICE_NOT_SET;
    public static final int OPEN_VOICE_NOT_SET = -1;
    public static final int OPEN_VOICE_IN_APPLICATION_LIFE = 1;
    public static final int OPEN_VOICE_OUT_APPLICATION_LIFE = 2;

    public boolean hasStarted = false;
    public boolean hasPaused = false;

    /**
     * Stores only the context: no player or overlay is created, adsObject stays null and the
     * null-guarded forwarders do nothing.
     */
    public DeckPlayerView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * adsObject must be non-null, because initView and initPlayerView read it without a check.
     */
    public DeckPlayerView(@NonNull Context context, AdsObject adsObject) {
        super(context);
        this.context = context;
        endViewStyle = "endviewfeedvideo";
        this.adsObject = adsObject;
        initView();
    }

    /**
     * Child order gives the z-order: player view, preview, play icon, end view, progress bar,
     * duration view, each drawn above the ones before it. The time stored with setInitViewTime
     * includes the player setup done in initPlayerView.
     */
    public void initView() {
        long initViewStartTime = System.currentTimeMillis();
        // Decided once per view: nextInt(100) returns 0..99, and only the value 1 passes.
        showVoiceIcon = new Random().nextInt(100) == 1; // 1%概率
        AdsViewUtils.prepare(getContext(), adsObject);
        new VideoReporter();
        initPlayerView();
        addPreview(true);
        addVoiceIcon();
        mPlayIconView = PlayerViewFactory.createPlayIconView(context, adsObject, mPlayIconMode, mVideoTimeMode);
        mPlayIconView.setOnClickListener(new ClickListener(this, 1));
        addView(mPlayIconView);
        mEndView = PlayerViewFactory.createEndView(context, this, endViewStyle);
        if (mEndView != null) {
            addView(mEndView);
        }
        if (showVideoProgressBar) {
            mVideoProgressBar = (PercentProgressView) PlayerViewFactory.createProgressBar(context);
            addView(mVideoProgressBar);
        }
        mVideoTimeView = PlayerViewFactory.createDurationView(context, adsObject, mVideoTimeMode);
        if (mVideoTimeView != null) {
            addView(mVideoTimeView);
        }
        // The cast needs this object to be a BasePlayerDeck at run time; otherwise it throws
        // ClassCastException.
        addOnPlayingStateChangeListener(new com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoStateListener((BasePlayerDeck) this));
        long initViewEndTime = System.currentTimeMillis();
        long useTime = initViewEndTime - initViewStartTime;
        adsObject.setInitViewTime(useTime);
    }

    /**
     * Creates the delegate, then adds the view returned by getView(), centred. Landscape material
     * (width > height) fills the width and wraps the height; anything else, including square or
     * zero sizes, wraps the width and fills the height. For example, 1280x720 gives MATCH_PARENT
     * width, and 720x1280 gives MATCH_PARENT height. Without native_material, FrameLayout's
     * default params are used.
     */
    public void initPlayerView() {
        long initPlayerStartTime = System.currentTimeMillis();
        VideoPlayerImpl videoPlayer = new VideoPlayerImpl(adsObject);
        iPlayer = videoPlayer;
        videoPlayer.createPlayer();
        AdxLogger.logAll("初始化cpc兜底播放器成功");
        NativeMaterial nativeMaterial = adsObject.native_material;
        if (nativeMaterial != null) {
            LayoutParams params;
            int width = nativeMaterial.width;
            int height = nativeMaterial.height;
            if (width > height) {
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            params.gravity = Gravity.CENTER;
            addView(getView(), params);
        } else {
            addView(getView());
        }
        long initPlayerEndTime = System.currentTimeMillis();
        long useTime = initPlayerEndTime - initPlayerStartTime;
        adsObject.setInitPlayerTime(useTime);
    }

    public void addVoiceIcon() {
    }

    /**
     * With true, the preview is built, loaded with the logo and added full size only the first
     * time; later calls with true do nothing. With false, an existing preview is reused or a new
     * one created, the logo is reloaded without report data, and DeckRunnable(this, 0) is posted
     * to the main thread; the view is not added here.
     */
    public void addPreview(boolean isStartToShow) {
        if (isStartToShow) {
            if (previewImage == null) {
                previewImage = new MistBlurBgImageView(getContext());
                ImageLoaderApi.builder().url(adsObject.getLogoUrl()).reportData("opt_adslot_id", adsObject.getAdslotId()).scaleType(ImageView.ScaleType.FIT_CENTER).into(previewImage);
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(previewImage, params);

            }
        } else {
            if (previewImage == null) {
                previewImage = new MistBlurBgImageView(getContext());
            }
            ImageLoaderApi.builder().url(adsObject.getLogoUrl()).scaleType(ImageView.ScaleType.FIT_CENTER).into(previewImage);
            ThreadHelper.getMainHandler().post(new DeckRunnable(this, 0));
        }
    }

    public void setEndView(View endView) {
        mEndView = endView;
    }

    public View getEndView() {
        return mEndView;
    }

    public boolean showVoiceIcon = false;
    /**
     * Playback state as last seen by the state listener, and whether the preview covers the video.
     */
    public boolean wasPlaying = false;
    /**
     * While true, refreshViews leaves the preview's visibility unchanged.
     */
    public boolean previewOnTop = true;
    public boolean completeReported = false;

    /**
     * Shows the play icon and the preview while not playing, hides them while playing; a preview
     * brought on top (end or stop of playback) stays.
     */
    public void refreshViews() {
        // For example, when playing the play icon becomes GONE; when stopped or with no player it
        // is VISIBLE.
        boolean playing = iPlayer != null && iPlayer.isPlaying();
        if (mPlayIconView != null) {
            mPlayIconView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (previewImage != null && !previewOnTop) {
            previewImage.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * Makes AdsViewUtils.onPlayStarted run at most once per view, whether play or startPlayback
     * comes first.
     */
    public boolean voiceIconShown = false;

    @Override
    public void play() {
        mTrdPlayerType = 1;
        if (iPlayer != null) {
            iPlayer.play();
        }
        // Recorded even when there is no player, unlike in startPlayback.
        adsObject.setCallStartTime(System.currentTimeMillis());
        if (showVoiceIcon && !voiceIconShown) {
            voiceIconShown = true;
            AdsViewUtils.onPlayStarted(context, adsObject, iPlayer instanceof VideoPlayerImpl);
        }
    }

    @Override
    public void setVolume(int percent) {
        boolean hasExpFeature = adsObject.hasExpFeature("316");
        if (hasExpFeature || mIsOpenVoice) { // 强制打开声音
            needAudoFocus = true;
            requestAudioFocus();
        } else {
            if (percent == 0) {
                needAudoFocus = false;
                setMute(true);
                iPlayer.setVolume(0);
                abandonAudioFocus();
            } else {
                needAudoFocus = true;
                iPlayer.setVolume(percent);
                requestAudioFocus();
            }
        }
    }

    @Override
    public void pause() {
        pausePlayback();
    }

    @Override
    public void resume() {
        resumePlayback();
    }

    @Override
    public void reset() {
        if (iPlayer != null) {
            iPlayer.reset();
        }
    }

    @Override
    public void stop() {
        if (iPlayer != null) {
            iPlayer.stop();
        }
    }

    /**
     * Sound is restored when needAudoFocus is set, and focus follows "316" or needAudoFocus. The
     * video is then uncovered: the preview moves beneath the player view, the end view becomes
     * INVISIBLE, and the play icon and duration view become GONE.
     */
    public final void onStart() {
        AdxLogger.info("BasePlayerDeck", "onStart");
        if (needAudoFocus) {
            setMute(false);
        }
        if (adsObject.hasExpFeature("316") || needAudoFocus) {
            requestAudioFocus();
        } else {
            abandonAudioFocus();
        }
        if (previewImage != null) {
            previewVisible = false;
            // A FrameLayout draws children in index order, so removing the preview and re-adding
            // it at 0 puts it below the player view.
            removeView(previewImage);
            addView(previewImage, 0);
        }
        if (mEndView != null && mEndView.getVisibility() == VISIBLE) {
            mEndView.setVisibility(INVISIBLE);
        }
        if (mPlayIconView != null && mPlayIconView.getVisibility() == VISIBLE) {
            mPlayIconView.setVisibility(GONE);
        }
        if (mVideoTimeView != null && mVideoTimeView.getVisibility() == VISIBLE) {
            mVideoTimeView.setVisibility(GONE);
        }
        // An INVISIBLE shade becomes VISIBLE; a GONE shade stays GONE.
        if (shadeView != null && shadeView.getVisibility() != GONE) {
            shadeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Drops audio focus and shows the play icon again so the user can resume.
     */
    public void onPause() {
        abandonAudioFocus();
        if (mPlayIconView != null && mPlayIconView.getVisibility() != VISIBLE) {
            mPlayIconView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void startPlayback(int previewImageShowOrHide) {
        AdxLogger.info("BasePlayerDeck", "iPlayer= " + iPlayer);
        if (iPlayer != null) {
            mTrdPlayerType = previewImageShowOrHide;
            iPlayer.startPlayback(previewImageShowOrHide);
            adsObject.setCallStartTime(System.currentTimeMillis());
            if (showVoiceIcon && !voiceIconShown) {
                voiceIconShown = true;
                AdsViewUtils.onPlayStarted(context, adsObject, iPlayer instanceof VideoPlayerImpl);
            }
        }
    }

    @Override
    public void resumePlayback() {
        if (iPlayer != null) {
            if (isPaused()) {
                iPlayer.resumePlayback();
            } else {
                startPlayback(0);
            }
        }
    }

    @Override
    public boolean isPaused() {
        if (iPlayer != null) {
            return iPlayer.isPaused();
        }
        return true;
    }

    @Override
    public void pausePlayback() {
        if (iPlayer != null) {
            iPlayer.pausePlayback();
        }
    }

    @Override
    public void requestAudioFocus() {
        if (iPlayer != null) {
            iPlayer.requestAudioFocus();
        }
    }

    @Override
    public AdsObject getAdsObject() {
        if (iPlayer != null) {
            return iPlayer.getAdsObject();
        }
        return null;
    }

    @Override
    public void abandonAudioFocus() {
        if (iPlayer != null) {
            iPlayer.abandonAudioFocus();
        }
    }

    @Override
    public void addMediaStateChangeListener(PlaybackTickListener tickListener) {
        if (iPlayer != null) {
            iPlayer.addMediaStateChangeListener(tickListener);
        }
    }

    @Override
    public void removeMediaStateChangeListener(PlaybackTickListener tickListener) {
        if (iPlayer != null) {
            iPlayer.removeMediaStateChangeListener(tickListener);
        }
    }

    @Override
    public TrdPlayerClient getNewTrdPlayerViewClient() {
        return iPlayer.getNewTrdPlayerViewClient();
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    @Override
    public void recycle() {
        if (iPlayer != null) {
            iPlayer.recycle();
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (iPlayer != null) {
            iPlayer.setMute(mute);
        }
        // Updated even when there is no player, so the next onStart follows this choice.
        needAudoFocus = !mute;
        if (mute) {
            abandonAudioFocus();
        } else {
            requestAudioFocus();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (iPlayer != null) {
            return iPlayer.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public abstract boolean isPlaying();

    @Override
    public void stopPlayback() {
        if (iPlayer != null) {
            AdxLogger.info("BasePlayerDeck", "stopPlayback object = " + this.hashCode());
            iPlayer.stopPlayback();
            if (adsObject != null) {
                adsObject.onPlayingStateChanged(4, 0L);
            }
        }
    }

    @Override
    public int getCurrentStatus() {
        return iPlayer.getCurrentStatus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (iPlayer != null) {
            boolean hasShade = shadeView != null && shadeView.getVisibility() == VISIBLE;
            return iPlayer.onInterceptTouchEvent(motionEvent) || hasShade;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    public void setShadeViewEnable(boolean enable) {

    }

    public final int[] locationOnScreen = new int[2];

    /**
     * Compares raw screen coordinates with the icon's on-screen rectangle, reusing
     * locationOnScreen as a buffer. For example, an icon at (100,200) of size 48x48 covers x
     * 100..147 and y 200..247, so a touch at (120,230) is inside; Rect.contains excludes the right
     * and bottom edges.
     */
    public boolean isInVoiceIcon(MotionEvent event) {
        if (mVoiceIcon == null) {
            return false;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        mVoiceIcon.getLocationOnScreen(locationOnScreen);

        int left = locationOnScreen[0];
        int top = locationOnScreen[1];
        int right = left + mVoiceIcon.getWidth();
        int bottom = locationOnScreen[1] + mVoiceIcon.getHeight();

        Rect rect = new Rect(left, top, right, bottom);
        return rect.contains(x, y);
    }

}
