package app.syvelix;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.ClickAreaLayout;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixVideoController;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.trdparty.unionset.network.SyvelixLandingEntity;

import java.util.HashSet;

/**
 * Polls the top activity until the landing page replaces the original one, then attaches the
 * countdown banner and optional click areas.
 */
public final class SyvelixOverlayTask implements Runnable {
    public final SyvelixVideoController host;
    public final int activityHash;
    public final boolean withAreas;
    public final boolean forceShow;

    public SyvelixOverlayTask(SyvelixVideoController videoController, int activityHash, boolean withAreas, boolean forceShow) {
        this.host = videoController;
        this.activityHash = activityHash;
        this.withAreas = withAreas;
        this.forceShow = forceShow;
    }

    @Override
    public final void run() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        SyvelixVideoController host = this.host;
        // pendingKey counts polls for this controller and is reset to 0 after either outcome, so
        // the next task starts from 1.
        int attempts = ++host.pendingKey;
        int activityHash = this.activityHash;

        // Runs 1 to 5 may proceed. The sixth gives up after about a second of 200 ms retries, and
        // a missing top activity gives up at once. Either way the default timer is used.
        if (attempts > 5 || activity == null) {
            AdxLogger.logAll("激励信息流落地页任务超过5次轮训检测:使用默认计时器");
            host.startTimer(activityHash, 8);
            host.pendingKey = 0;
            return;
        }

        // Poll again while the original activity is still on top or a banner is already shown
        boolean skip = !this.forceShow && activity.hashCode() == activityHash;
        // An existing banner also defers, so two tasks never attach a second banner.
        if (skip || host.bannerLayout != null) {
            ThreadHelper.getMainHandler().postDelayed(this, 200L);
            return;
        }

        host.timerKey = activity.hashCode();

        host.bannerLayout = new RelativeLayout(activity);
        int totalSeconds = host.countTime;
        // countTime is in milliseconds; 15000 shows 15 seconds, and zero or less falls back to 10.
        int countSeconds = totalSeconds > 0 ? totalSeconds / 1000 : 10;
        View view = host.createView(activity, countSeconds);

        RelativeLayout.LayoutParams params = com.dorratix.plugin.LayoutParamsUtils.withRule(-2, -2, 15);

        host.bannerLayout.setBackgroundColor(Color.parseColor("#ff000000"));
        host.bannerLayout.addView(view, params);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2;
        // FLAG_NOT_FOCUSABLE plus FLAG_NOT_TOUCH_MODAL: touches outside the strip and key input
        // still reach the activity.
        layoutParams.flags = 40;
        layoutParams.format = 1;
        layoutParams.width = -1;
        layoutParams.height = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 70.0f);
        // Top-left gravity with full width pins a 70 dp strip to the top edge.
        layoutParams.gravity = 51;

        host.windowManager = activity.getWindowManager();
        host.windowManager.addView(host.bannerLayout, layoutParams);

        if (this.withAreas) {
            host.viewSet = new HashSet<>();
            SyvelixLandingEntity syvelixLandingEntity = MtlConfigManager.getInstance().getSyvelixLandingConfig();
            if (syvelixLandingEntity != null) {
                if (syvelixLandingEntity.centerArea == 1) {
                    ClickAreaLayout center = SyvelixVideoController.addOverlay(host, activity, 280, "centerArea");
                    if (center != null) {
                        host.viewSet.add(center);
                    }
                }
                if (syvelixLandingEntity.bottomArea == 1) {
                    ClickAreaLayout bottom = SyvelixVideoController.addOverlay(host, activity, 68, "bottomArea");
                    if (bottom != null) {
                        host.viewSet.add(bottom);
                    }
                }
            }
        }

        // Started only after the banner is in the window. The watcher is registered last, once the
        // overlay exists, so it has something to dismiss.
        host.startCountdown(activity);
        host.pendingKey = 0;
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityWatcher(this, activity));
    }
}
