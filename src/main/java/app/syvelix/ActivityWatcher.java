package app.syvelix;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.ui.front.ActivityLifecycleAdapter;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixCallback;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixVideoController;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

/**
 * Watches for the overlay's host activity to be destroyed and then ends or restarts the reward
 * timing.
 */
public final class ActivityWatcher extends ActivityLifecycleAdapter {
    public final SyvelixOverlayTask owner;
    public final Activity activity;

    public ActivityWatcher(SyvelixOverlayTask task, Activity activity) {
        this.owner = task;
        this.activity = activity;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Activity target = this.activity;
        // Callbacks arrive for every activity in the application, so only the one the overlay was
        // attached to counts.
        if (activity == target) {
            // Unregistered first so this handler runs at most once per overlay.
            target.getApplication().unregisterActivityLifecycleCallbacks(this);
            SyvelixOverlayTask task = this.owner;
            SyvelixVideoController videoController = task.host;
            SyvelixVideoController.dismissBanner(videoController);

            videoController.cancelCountdown(target);
            // A background app means another app pushed this activity out, so the fallback timer
            // restarts under the original activity's hash. Otherwise the user left inside the app,
            // which is reported as onAdClick.
            if (AppContextUtils.isAppInBackground()) {
                AdxLogger.logAll("激励信息流打开了三方app并把当前activity挤掉,重新计时");
                videoController.startTimer(task.activityHash, 8);
            } else {
                AdxLogger.logAll("激励信息流自身栈内监控到activity退出的情况");
                SyvelixCallback syvelixCallback = videoController.callback;
                if (syvelixCallback != null) {
                    syvelixCallback.onAdClick();
                }
            }
        }
    }
}
