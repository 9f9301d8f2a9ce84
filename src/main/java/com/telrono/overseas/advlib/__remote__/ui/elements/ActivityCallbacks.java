package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.ui.front.ActivityLifecycleAdapter;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

/**
 * When an activity comes back (for example after the system installer), the trigger works out its
 * text again, so an app installed meanwhile shows "open".
 */
public final class ActivityCallbacks extends ActivityLifecycleAdapter {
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
}
