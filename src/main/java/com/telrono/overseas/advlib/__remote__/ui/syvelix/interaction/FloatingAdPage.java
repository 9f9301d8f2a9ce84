/*
 * Wraps a templated video layout in a RelativeLayout and drives its overlays on the main thread.
 * createView looks up named views, hides the skip text when a positive close countdown is
 * configured, sizes the player to the material's aspect ratio, shows the end card and schedules
 * slideInTask one second later. showEndCard, hideViews, showFloatWindow and slideInFloatWindow
 * share hideTask, slideInTask and the static mainHandler, so delayed work from every page runs on
 * one looper. release removes this page's two tasks, and showErrorLayout moves the page into a
 * failed-playback state.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoBoards;

/**
 * 视频交互样式页面，带跳过按钮与浮窗
 */
public class FloatingAdPage implements InteractionLayout {
    public final AdsObject adsObject;
    public RelativeLayout rootLayout;
    protected View floatWindow;
    protected LinearLayout endCardLayout;
    protected LinearLayout closeLayout;
    protected View overlayView;

    public NewPlayerDeck playerDeck;
    public TextView skipText;
    public int countdownSeconds = 0;

    /**
     * Static, so shared by every page; removeCallbacks with a page's own runnables touches only
     * that page's tasks.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both tasks are created once per page and reused, so removeCallbacks can find and cancel an
     * earlier posting.
     */
    public final ProgressRunnable hideTask = new ProgressRunnable(this, 0);
    public final ProgressRunnable slideInTask = new ProgressRunnable(this, 1);
    protected boolean finished;
    /** Set once playback failed: the float window no longer slides in or out. */
    public boolean floatWindowDisabled;
    public boolean paused = false;
    public boolean stopped;

    public ExitListener pageListener;

    public FloatingAdPage(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    @Override
    public View createView(View content) {
        // content must not be null and must have no parent, since getContext would fail and
        // addView throws otherwise.
        RelativeLayout rootLayout = new RelativeLayout(content.getContext());
        rootLayout.addView(content);

        this.rootLayout = rootLayout;

        TextView textSkip = (TextView) PositionMapUtils.findViewByName(rootLayout, "text_skip");
        skipText = textSkip;
        if (skipText != null) {
            skipText.setOnClickListener(new ActionClickListener(this,1));
        }

        if (adsObject.special_ad_action != null
                && EmptyUtils.isNotEmpty(adsObject.special_ad_action.countdown_close)) {
            // countdown_close must be a decimal integer string, or parseInt throws
            // NumberFormatException. A value of 0 or less leaves the skip text visible.
            countdownSeconds = Integer.parseInt(adsObject.special_ad_action.countdown_close);
            if (countdownSeconds > 0 && skipText != null) {
                skipText.setVisibility(View.GONE);
            }
        }

        playerDeck = (NewPlayerDeck) PositionMapUtils.findViewByName(this.rootLayout, "playerdeck");
//        超自定义播放器界面
        if (playerDeck != null) {
            // Showing the end card here also starts its 5-second hide timer.
            showEndCard();
            playerDeck.setEndViewStyle(null);

            ViewGroup.LayoutParams lp = playerDeck.getLayoutParams();
            int sw = DisplayUtils.getScreenWidth(this.rootLayout.getContext());
            NativeMaterial nativeVideoMaterial = adsObject.native_material;

            // Height follows the material's aspect ratio at full screen width, and the 1f forces
            // float math. Example: screen width 1080 with 1280x720 material gives 1080*720/1280 =
            // 607 px.
            lp.height = (int) (sw * nativeVideoMaterial.height * 1f / nativeVideoMaterial.width);
            playerDeck.setLayoutParams(lp);

            playerDeck.addOnPlayingStateChangeListener(new VideoStateListener(this));
            // Posted with the page's own slideInTask, so release can cancel it if the page goes
            // away within the second.
            mainHandler.postDelayed(slideInTask, 1000);
        }
        return this.rootLayout;
    }


    @Override
    public void setExitListener(ExitListener l) {
        pageListener = l;
    }

    @Override
    public void release() {
        // Only this page's pending hide and slide tasks are removed; the shared handler itself
        // keeps running for other pages.
        paused = true;
        mainHandler.removeCallbacks(hideTask);
        mainHandler.removeCallbacks(slideInTask);
        pageListener = null;
    }

    /**
     * Playback failed: the end card and the float window go, and the end overlay (with its replay
     * button) is shown if the page has one.
     */
    public final void showErrorLayout() {
        hideViews(this);
        // clearAnimation stops any slide in progress before the window is set GONE.
        floatWindowDisabled = true;
        if (floatWindow != null) {
            floatWindow.clearAnimation();
            floatWindow.setVisibility(View.GONE);
        }
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper: hides the end card and close layouts if they exist, and cancels the pending
     * hideTask since there is nothing left for it to hide.
     */
    public static void hideViews(FloatingAdPage page) {
        if (page.endCardLayout != null) {
            page.endCardLayout.setVisibility(View.GONE);
        }
        if (page.closeLayout != null) {
            page.closeLayout.setVisibility(View.GONE);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(page.hideTask);
        }
    }

    public static void slideInFloatWindow(FloatingAdPage page) {
        // Only a visible float window is slid; the animation moves it down by its own full height
        // over 500 ms, started 100 ms later on the view's own queue.
        if (null != page.floatWindow && page.floatWindow.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(500);
            AnimationRunnable task = new AnimationRunnable(page, animation, 1);
            page.floatWindow.postDelayed(task, 100);
        }
    }

    public final void showEndCard() {
        // The end card is created on the first call and reused after. Each call cancels any
        // earlier hideTask before posting a new one, so the 5-second hide timer restarts from the
        // latest call.
        if (null != endCardLayout) {
            endCardLayout.setVisibility(View.VISIBLE);
        } else {
            endCardLayout = SyvelixVideoBoards.createLoadingView(rootLayout.getContext());
            endCardLayout.setVisibility(View.VISIBLE);
            rootLayout.addView(endCardLayout);
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacks(hideTask);
            mainHandler.postDelayed(hideTask, 5000);
        }
    }

    public final void showFloatWindow() {
        // The float window is looked up again on every call, replacing the field; when the layout
        // has none, nothing is animated.
        floatWindow = PositionMapUtils.findViewByName(rootLayout, "float_window");
        if (floatWindow != null) {
            View closeView = PositionMapUtils.findViewByName(rootLayout, "closeFloat");
            if (closeView != null) {
                closeView.setOnClickListener(new ActionClickListener(this, 3));
            }
            // Slides the window up from one own height below its place into position over 500 ms
            // at constant speed.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            AnimationRunnable task = new AnimationRunnable(this, animation, 0);
            floatWindow.postDelayed(task, 100);
        }
    }
}
