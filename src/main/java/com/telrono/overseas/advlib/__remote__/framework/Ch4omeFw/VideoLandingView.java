/*
 * A vertical LinearLayout landing page for a video ad, with an optional 16:9 video area on top and
 * the ad's web container below it. The constructor builds the web container. getViewGroup wraps
 * this view in a RelativeLayout with a navigation bar, and adds a bottom download bar when the
 * interaction type is 2. loadWithArgs then creates the player and adds the children. setActivity
 * must be called before loadWithArgs for the media controller and the saved position to be used.
 * Visibility changes resume or release playback, and detaching from the window tears down the
 * screen-state receiver and the player.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RomUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdLandingLayout;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayerView;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ScreenStateManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.NaviBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.ui.elements.VideoEndView;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.HashMap;
import java.util.Random;

public class VideoLandingView extends LinearLayout implements LandingPageHost {

    /**
     * Created only by loadWithArgs when a video URL is given; it stays null otherwise, which is
     * why the methods here check it.
     */
    protected VideoPlayerView videoPlayer;
    /**
     * Playback controls, created only when an activity was set before loadWithArgs, and cleared on
     * detach.
     */
    protected MediaController mediaController;
    public boolean isSampled = false;
    /**
     * When present and visible, its height extends the drag and fade ranges in
     * ScrollableLandingView.
     */
    protected LinearLayout footerView;
    protected final AdsObject ad;
    /**
     * Built in the constructor; it holds the web view and is added below the video area by
     * loadWithArgs.
     */
    protected AdLandingLayout webContainer;
    protected AdWebView webView;
    protected NaviBar navigationBar;

    /**
     * Playback position from the activity intent's cur_pos extra; -1 means no seek.
     */
    public int currentPosition = -1;
    public Activity activity;
    /**
     * Static, holding the receiver of the most recently created instance. Detaching that instance
     * clears it.
     */
    public static ScreenStateReceiver attachListener;
    /**
     * Registered with ScreenStateManager while this view is attached to a window.
     */
    private ScreenStateReceiver screenReceiver;
    public boolean hasStarted = false;
    /**
     * Set in the constructor with a 1 in 100 chance; it decides whether the video auto-starts and
     * whether the sampled-play report is sent.
     */
    public boolean isSampledOk = false;
    /**
     * Display size in pixels, written by each constructor call and shared by all instances; the
     * video area height is derived from the width.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    /**
     * End view laid over the video area; it starts invisible and carries a replay listener.
     */
    public VideoEndView landingPage;

    /**
     * Ensures resumePlayback sends the sampled-play report at most once per instance.
     */
    public boolean hasReportedStart = false;
    /**
     * Set once the end-of-playback report has been sent.
     */
    public boolean isReady = false;
    /**
     * Created on the first load only, so later loads reuse the same image view.
     */
    public ExImageView logoImage = null;

    /**
     * Page loaded in the web view when no usable web URL is passed.
     */
    public static final String BLANK_URL = "about:blank";
    public static final String EMPTY_PAGE_URL = BLANK_URL;

    static {
        Uri.parse(BLANK_URL);
    }

    public VideoLandingView(Context context, AdsObject ad) {
        super(context);
        // This mode-0 handler is passed to the web container when its web view is loaded.
        BrowserEventHandler handler = new BrowserEventHandler(this, 0);
        this.ad = ad;
        // nextInt(100) returns 0 to 99, so only the value 1 makes this true, which is a 1% chance.
        isSampledOk = new Random().nextInt(100) == 1;
        try {
            screenReceiver = new ScreenStateReceiver(this);
            attachListener = screenReceiver;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            setOrientation(LinearLayout.VERTICAL);
            setGravity(49);
            // Height for a 16:9 video from the width. For example, a width of 1080 gives 1080 * 9
            // / 16 = 607 after integer division, and the web view then gets screenHeight - 607.
            int videoHeight = (int) (((screenWidth * 9) / 16));
            webContainer = new AdLandingLayout(getContext(), ad);
            webContainer.setSyvelixDialogLocY(DisplayUtils.dp2px(getContext(), 120));
            webContainer.loadWebView(screenHeight - videoHeight, handler);
            webContainer.initViews();
            webContainer.onVisibilityChanged(1);
            webView = webContainer.getWebView();
        } catch (Exception e) {
            // On failure the error is reported, and fields assigned after the failing step, such
            // as webView, keep their default values.
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MediaCh4omeLite_MPCLInit", e.getMessage(), e);
        }
    }

    /**
     * Adds a bottom download bar for the ad inside a padded white wrapper with id 8202. That is
     * the id getViewGroup passes to attachToGroup, so the page is laid out above the bar. The
     * method then wires download progress to the bar, reports the bottom-bar show event, and
     * queues a DownloadIdleHandler that starts the download once the thread is idle.
     */
    public final void addDownloadBar(RelativeLayout bottomLayout, Context context, AdsObject ad) {

        DownloadBar2 downloadbar = new DownloadBar2(context);
        downloadbar.setControlAndTextColor("#FFFFFF", false);
        downloadbar.setId(8201);
        downloadbar.setAdsObject(ad);
        downloadbar.setPageType("detail_bottom");
        downloadbar.setStyle("video_end");
        downloadbar.setTextSize(16);

        int barHeight = DisplayUtils.dp2px(context, 40);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        downloadbar.setLayoutParams(rlp);
        downloadbar.downLoadInit();

        RelativeLayout bar_warpper = new RelativeLayout(context);
        bar_warpper.addView(downloadbar, rlp);
        bar_warpper.setBackgroundColor(0xFFFFFFFF);
        bar_warpper.setId(8202);
        int padding = DisplayUtils.dp2px(context, 12);
        bar_warpper.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams contain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contain.addRule(12);

        bottomLayout.addView(bar_warpper, contain);

        if (this.ad != null) {
            DownloadMan2 dman = ad.getDman();
            // A progress listener is installed only when the download manager has none yet, so an
            // existing listener is left in place.
            if (this.ad.findExistListener(context, dman) == null) {
                DownloadDialog.DownloadListenerAdapter gcListener = new DownloadDialog.DownloadListenerAdapter(downloadbar);
                DownloadManListener listener = new DownloadManListener(ad, downloadbar, gcListener);
                dman.setDownloadProgressListener(listener);
            }
        }
        downloadbar.getDownloadTrigger().setTriggerClickCallback(new EmptyTriggerCallback());
        HashMap<String, String> map = new HashMap<>();
        map.put("op1", "REPORT_VIDEO_DETAIL_BOTTOM_SHOW");
        AdsViewUtils.reportEvent(context, ad, map);
        if (downloadbar.getDownloadTrigger() != null) {
            // Looper.myQueue() is the calling thread's queue, so this must run on a thread with a
            // Looper, such as the UI thread that builds these views.
            MessageQueue.IdleHandler handler = new DownloadIdleHandler(this, downloadbar);
            Looper.myQueue().addIdleHandler(handler);
        }
    }

    /**
     * Releases the player only while it is playing, then gives up audio focus in either case.
     * Errors are reported rather than thrown, and synchronized stops concurrent calls from
     * overlapping.
     */
    public final synchronized void releasePlayback() {
        try {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.release();
            }
            abandonAudioFocus();
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MediaCh4omeLite_killPlayback", e);
        }
    }

    /**
     * Releases the player when leaving the page, but only when a web view exists.
     */
    public final void pausePlayback() {
        if (webView != null) {
            if (videoPlayer != null) {
                videoPlayer.getCurrentPosition();
                videoPlayer.release();
            }
        }
    }

    public final void resumePlayback() {
        if (videoPlayer != null) {

            // Auto-start follows the 1% sample flag, and only sampled plays are reported, at most
            // once per instance.
            videoPlayer.setAutoStart(isSampledOk);

            if (isSampledOk && !hasReportedStart) {
                hasReportedStart = true;

                AdsViewUtils.reportSampledPlay(getContext(), ad, videoPlayer != null);
            }
        }
        // The call start time is stamped on every resume, whether or not there is a player.
        ad.setCallStartTime(System.currentTimeMillis());
    }

    /**
     * Builds the outer RelativeLayout: a white navigation bar that starts fully transparent, this
     * view placed by attachToGroup above id 8202, and the download bar for interaction type 2. An
     * exception while reading the type or adding the bar is only printed, so the layout is still
     * returned.
     */
    @Override
    public ViewGroup getViewGroup() {
        RelativeLayout layout = new RelativeLayout(getContext());

        navigationBar = NaviBar.create(getContext(), 0);
        navigationBar.setOnBackPressListener(new NaviClickListener(this, 0));
        navigationBar.setOnForceClosePressListener(new NaviClickListener(this, 1));
        navigationBar.setBackgroundColor(Color.WHITE);
        navigationBar.setAlpha(0);
        navigationBar.setOnNaviGoToListener(new EasterEggListener(this));
        // attachToGroup is overridden in ScrollableLandingView, which replaces the scroll-view
        // wrapper with its drag setup. Id 8202 belongs to the bar wrapper added later;
        // RelativeLayout resolves the rule at layout time.
        attachToGroup(layout, 8202);
        Context context = getContext();
        AdsObject ad = this.ad;
        try {
            int ctyp = ad.getNativeMaterial().getInteractionType();
            if (ctyp == 2) {
                addDownloadBar(layout,context,ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    @Override
    public AdWebView getWebViewObject() {
        return this.webView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenStateManager.getInstance().addListener(screenReceiver);
    }

    /**
     * Reverses the registration done in onAttachedToWindow. The static attachListener is cleared
     * only if a newer instance has not replaced it. The controls are then hidden and the player is
     * unhooked from its controller and listeners.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScreenStateManager.getInstance().removeListener(screenReceiver);
        if (attachListener == screenReceiver) {
            attachListener = null;
        }
        try {

            if (mediaController != null) {
                mediaController.hide();
                mediaController = null;
            }
            if (videoPlayer != null) {
                videoPlayer.setBackground(null);
                videoPlayer.setMediaController(null);
                videoPlayer.clearEventListener();
                ViewGroup parent = (ViewGroup) videoPlayer.getParent();
                // Removing every child of the player's parent, the video frame built in
                // loadWithArgs, also removes the logo and the end view.
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MediaCh4omeLite_onDetachedFromWindow", e.getMessage(), e);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, releases the player rather than
        // pausing it.
        if (visibility == View.VISIBLE) {
            resumePlayback();
        } else {
            releasePlayback();
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void abandonAudioFocus() {
        try {
            if (this.videoPlayer != null) {
                videoPlayer.abandonAudioFocus();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MediaCh4omeLite_abandonAudioFocus", e);
        }
    }

    /**
     * Releases the video through pausePlayback, then finishes the host only when the context is an
     * Activity.
     */
    public void closeAndFinish() {
        pausePlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setVideoPath(String path) {
        if (videoPlayer != null) {
            videoPlayer.setVideoPath(path);
        }
    }

    @Override
    public void loadWithArgs(Bundle args) {
        // With no arguments nothing is built and the method returns early.
        if (args == null) {
            AdxLogger.error("MediaCh4omeLite", "MediaCh4omeLite did not apply null at load()!");
            return;
        }
        String videoUrl = args.getString("video_url");

        long position = args.getLong("play_time", 0);
        String weburl = args.getString("weburl");
        Activity activity = this.activity;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // cur_pos is read from the activity's intent, not from args, and only when
                // setActivity has already been called.
                this.currentPosition = intent.getIntExtra("cur_pos", -1);
            }
        }

        int videoHeight = (int) (((screenWidth * 9) / 16));
        FrameLayout splashLayout = null;

        if (videoUrl != null) {

            splashLayout = new FrameLayout(getContext());
            // The player is given the application context, while the controller needs the
            // activity, so the controls are skipped when there is none.
            videoPlayer = new VideoPlayerView(getContext().getApplicationContext(), ad);
            if (activity != null) {
                mediaController = new MediaController(activity);
                mediaController.setAnchorView(videoPlayer);
                videoPlayer.setMediaController(mediaController);
            }
            videoPlayer.setVideoPath(Uri.parse(videoUrl).toString());
            // The seek runs after the path is set; the default of -1 skips it.
            if (currentPosition != -1) {
                AdxLogger.info("MediaCh4omeLite","Performing seekTo -> " + currentPosition);
                videoPlayer.seekTo(currentPosition);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            videoPlayer.setLayoutParams(layoutParams);
            splashLayout.setBackgroundColor(Color.BLACK);
            splashLayout.setForegroundGravity(Gravity.CENTER);
            splashLayout.addView(videoPlayer);
            videoPlayer.setMPlayerViewEventListener(new VideoPlayerListener(this));
            if (videoPlayer != null) {
                if (logoImage == null) {
                    logoImage = new ExImageView(getContext());
                    FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    logoImage.setLayoutParams(splashParams);
                    splashLayout.addView(logoImage);
                }

                ImageLoaderApi.builder()
                        .url(ad.getLogoUrl())
                        .into(logoImage);
                videoPlayer.setSplashImage(new PlaybackProgressListener(this));
            }

            // The video frame uses the same 16:9 height that the constructor subtracted from the
            // screen height for the web view.
            ViewGroup.LayoutParams videoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
            splashLayout.setLayoutParams(videoParams);

            landingPage = new VideoEndView(getContext(), ad, "LandPage");
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            landingPage.setLayoutParams(mLayoutParams);
            landingPage.setVisibility(INVISIBLE);
            landingPage.setReplayListener(new ReplayListener(this));
            splashLayout.addView(landingPage);
            // Marks the ad as shown in the landing page, with the current time and the reward slot
            // play type.
            ad.setTime(System.currentTimeMillis());
            ad.setInLandPage(true);
            ad.setPlayType(AdRequestStats.SLOT_TYPE_REWARD);
        } else {
            AdxLogger.error("MediaCh4omeLite", "error: You didn't pass me a valid video URI! Ignore it");
        }

        String end_card = EMPTY_PAGE_URL;
        // A missing URL and the blank URL both load about:blank; any other value is loaded as
        // given.
        if (weburl == null) {
            webView.loadWithArgs(end_card);
        } else if (BLANK_URL.equals(weburl)) {
            webView.loadWithArgs(end_card);
        } else {
            webView.loadWithArgs(weburl);
        }
        // The video frame is added before the web container, so the vertical layout stacks the
        // video on top.
        if (splashLayout != null) {
            addView(splashLayout);
        }
        addView(webContainer);
        // Playback is resumed last so that the player already exists when the sample check runs.
        resumePlayback();
    }

    /**
     * Default wrapping: this view goes inside a white NestedScrollView with id 8200 that fills the
     * space above resid. The navigation bar is added after it, so the bar draws on top. Scroll
     * changes go to a mode-1 BrowserEventHandler, and touches on the web container go to a
     * ScrollTouchListener bound to the scroll view.
     */
    public void attachToGroup(ViewGroup viewGroup, int resid) {
        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        NestedScrollView scrollView = new NestedScrollView(getContext(), null);
        scrollView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // When RomUtils.isOppo() is true and the API level is below N_MR1, the web container's
        // layer type is set to none.
        if (RomUtils.isOppo()) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                webContainer.setLayerType(View.LAYER_TYPE_NONE,null);
            }
        }

        scrollView.setId(8200);
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setOnScrollChangeListener(new BrowserEventHandler(this, 1));

        RelativeLayout.LayoutParams scrollViewLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewLayoutParam.addRule(RelativeLayout.ABOVE, resid);
        viewGroup.addView(scrollView, scrollViewLayoutParam);
        viewGroup.addView(navigationBar, fillParent);

        webContainer.setOnTouchListener(new ScrollTouchListener(this, scrollView));
    }

    @Override
    public boolean canGoBack() {
        try {
            boolean canWebViewGoback = false;
            // handleBack() decides whether the back key was used inside the page. When it was not, the
            // video is paused and false is returned so the host can close.
            if (webView != null) canWebViewGoback = webView.handleBack();
            if (videoPlayer != null && !canWebViewGoback) {
                pausePlayback();
            }
            return canWebViewGoback;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MediaCh4omeLite_keyDownEventCallBack", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {

        // Only the back key is handled; every other key returns false to the caller.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return canGoBack();
        }
        return false;
    }

}
