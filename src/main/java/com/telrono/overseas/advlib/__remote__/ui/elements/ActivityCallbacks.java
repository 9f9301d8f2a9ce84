package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

/**
 * When an activity comes back (for example after the system installer), the trigger works out its
 * text again, so an app installed meanwhile shows "open".
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final DownloadTrigger trigger;

    public ActivityCallbacks(DownloadTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (trigger.mAdsObject != null) {
            ThreadHelper.post2(trigger.getHandlerUtilCallback(trigger.mAdsObject, false));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
