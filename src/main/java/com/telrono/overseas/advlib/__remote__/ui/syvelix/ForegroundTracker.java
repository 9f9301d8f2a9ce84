/*
 * Turns Application activity lifecycle callbacks into the shared state of one ActivityTracker. A
 * start while the started count is zero is the move to the foreground, and the helper and weakly
 * held listeners are told about it. A stop that brings the count to zero, while AppContextUtils
 * also reports background, is the move to the background. Resumes and destroys keep activityStack
 * in resume order, and every resume posts EVENT_115 on the EventBus. The stop path relies on each
 * counted start being matched by a stop.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 应用前后台事件
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityTracker tracker;

    public ForegroundTracker(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        AdxLogger.logAll("onActivityStarted " + tracker.getStartedCount());
        // The check runs before this start is counted, so only the first start after a count of
        // zero fires the foreground path. With A started (0 to 1) and then B started (1 to 2),
        // only A's start fires it.
        if (tracker.getStartedCount() == 0) { //应用回到前台
            AdxLogger.logAll("应用回到前台");
            tracker.helper.onForeground(activity);

            // Listeners whose referents have been collected are skipped, not removed.
            if (tracker.listeners != null) {
                synchronized (tracker.lock) {
                    ArrayList listeners = tracker.listeners;
                    for (int i = 0, size = listeners.size(); i < size; i++) {
                        WeakReference<ActivityTracker.ForegroundListener> listener =
                                (WeakReference<ActivityTracker.ForegroundListener>) listeners.get(i);
                        if (null != listener.get()) {
                            listener.get().enterForeground(activity);
                        }
                    }
                }
            }
        }

        // Regular flow
        if (!tracker.pendingActivities.remove(activity.getLocalClassName())) {
            // A name found in pendingActivities is consumed instead of counted, so that start adds
            // nothing.
            tracker.startedCount.addAndGet(1);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Counts an activity that reached resume with nothing started and no pending names, so its
        // later stop brings the count back to 0 instead of -1.
        if (tracker.getStartedCount() == 0 && CollectionUtils.isEmpty(tracker.pendingActivities)) {
            tracker.startedCount.addAndGet(1);
        }

        // Track activity order
        try {
            // Removing before adding keeps each activity in the stack once and puts the resumed
            // one on top.
            tracker.activityStack.remove(activity);
            tracker.activityStack.add(activity);
        } catch (Throwable ignored) { }

        //页面进入
        EventBus bus = EventBus.getInstance();
        // Posted on every resume, after the stack is updated, so observers that call
        // getTopActivity see this activity.
        bus.post(new Message2(Message2.EVENT_115));
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Decremented before the check, so the stop of the last started activity takes the count
        // to 0 and can trigger the background path.
        tracker.startedCount.decrementAndGet();

        boolean appUse = com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils.isAppInBackground();

        // Both conditions are needed: the count must be 0, and AppContextUtils must also report
        // the app in the background. With A and B started, stopping A leaves 1 and nothing fires,
        // and stopping B leaves 0 and goes on to the second check.
        if (appUse && tracker.getStartedCount() == 0) {

            tracker.helper.onBackground(activity);

            // Pending names are dropped on background, so none of them carries over to the next
            // foreground.
            tracker.pendingActivities.clear();

            //应用退到后台
            AdxLogger.logAll("应用退到后台 -->> " + tracker.getStartedCount());

            if (tracker.listeners != null) {
                synchronized (tracker.lock) {
                    ArrayList listeners = tracker.listeners;
                    for (int i = 0, size = listeners.size(); i < size; i++) {
                        WeakReference<ActivityTracker.ForegroundListener> listener =
                                (WeakReference<ActivityTracker.ForegroundListener>) listeners.get(i);
                        if (null != listener.get()) {
                            listener.get().exitForeground(activity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Stop tracking activity
        try {
            // Activities that were never resumed are not in the stack, and removing them changes
            // nothing.
            if (!tracker.activityStack.isEmpty()) {
                tracker.activityStack.remove(activity);
            }
        } catch (Throwable ignored) { }
    }

}
