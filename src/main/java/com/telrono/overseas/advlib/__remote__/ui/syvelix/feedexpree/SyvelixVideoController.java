package com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.VideoCountDownView;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.util.Set;

import app.syvelix.FallbackCountdown;
import app.syvelix.RewardCountdown;
import app.syvelix.SyvelixDialogListener;
import app.syvelix.SyvelixOverlayTask;

/**
 * The reward timer of a rewarded landing page. Once the landing page is on top
 * (SyvelixOverlayTask), a 70 dp strip with the countdown (a VideoCountDownView) is laid over its
 * window, with optional click areas; when the time is up the callback gets onAdShow. The exit
 * dialog of the countdown pauses it. When the page cannot be found a plain timer of a few seconds
 * stands in (startTimer). Times are kept in milliseconds (countTime).
 */
public class SyvelixVideoController {
    public final SyvelixCallback callback;
    public final Intent intent;
    public final AdsObject adsObject;
    /** Milliseconds left to earn the reward. */
    public int countTime;
    /** True once the reward is earned by watching time (the ad was reported shown). */
    public boolean timeMode;
    /** Polls of the overlay task so far. */
    public int pendingKey;
    /** Hash of the activity the timer belongs to. */
    public int timerKey;
    public RelativeLayout bannerLayout;
    public Set<ClickAreaLayout> viewSet;
    public WindowManager windowManager;
    public VideoCountDownView countdownView;
    public CountDownTimer timer;

    public SyvelixVideoController(SyvelixCallback callback, Intent intent, AdsObject adsObject) {
        this.callback = callback;
        this.intent = intent;
        this.adsObject = adsObject;
    }

    public void setCountTime(int countTime) {
        this.countTime = countTime;
    }

    public void setTimeMode(boolean timeMode) {
        this.timeMode = timeMode;
    }

    /**
     * Waits for the landing page to replace the activity with the given hash, then lays the
     * countdown over it.
     */
    public void showDelayed(int activityHash, boolean withAreas, boolean forceShow) {
        pendingKey = 0;
        ThreadHelper.getMainHandler().postDelayed(new SyvelixOverlayTask(this, activityHash, withAreas, forceShow), 200L);
    }

    /**
     * A plain timer of the given seconds, used when no overlay can be shown.
     */
    public void startTimer(int activityHash, int seconds) {
        cancelCountdown(null);
        timerKey = activityHash;
        timer = new FallbackCountdown(this, seconds * 1000L, 0).start();
    }

    /**
     * The countdown shown in the strip, counting the given seconds.
     */
    public View createView(Activity activity, int seconds) {
        countdownView = new VideoCountDownView(activity, adsObject, seconds);
        countdownView.setExitDialogListener(new SyvelixDialogListener(this, countTime, activity));
        return countdownView;
    }

    /**
     * Counts on from countTime; nothing happens when it is used up or there is no countdown view.
     */
    public void startCountdown(Context context) {
        cancelCountdown(null);
        if (countTime > 0 && countdownView != null) {
            timer = new RewardCountdown(this, countTime, countdownView).start();
        }
    }

    public void cancelCountdown(Activity activity) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A click area over the bottom part of the activity, heightDp high (280 dp for the centre
     * area, which then sits above the bottom one), added to the activity's window.
     */
    public static ClickAreaLayout addOverlay(SyvelixVideoController controller, Activity activity, int heightDp, String name) {
        if (activity == null || activity.isFinishing() || controller.windowManager == null) {
            return null;
        }
        ClickAreaLayout area = new ClickAreaLayout(activity, controller, name);
        area.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = 1;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dp2px(activity, heightDp);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        try {
            controller.windowManager.addView(area, params);
            return area;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Takes the strip and the click areas off the window.
     */
    public static void dismissBanner(SyvelixVideoController controller) {
        WindowManager wm = controller.windowManager;
        if (wm != null && controller.bannerLayout != null) {
            try {
                wm.removeViewImmediate(controller.bannerLayout);
            } catch (Throwable ignored) {
            }
        }
        if (wm != null && controller.viewSet != null) {
            for (ClickAreaLayout area : controller.viewSet) {
                try {
                    wm.removeViewImmediate(area);
                } catch (Throwable ignored) {
                }
            }
            controller.viewSet = null;
        }
        controller.bannerLayout = null;
    }
}
