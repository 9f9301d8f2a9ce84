/*
 * Tracks whether the app is in the foreground and which activity was most recently resumed, behind
 * one lazily created shared instance. init, given the Application, registers a ForegroundTracker
 * whose lifecycle callbacks update startedCount, activityStack and pendingActivities, and notify
 * listeners under lock. Callers read that shared state through getTopActivity, getPreviousActivity
 * and isBackground. When the stack is empty, the top activity comes from a reflective scan of the
 * framework's activity records instead. The counters stay at zero until init has run with an
 * Application.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;


import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Window;

import cn.thinkingdata.analytics.D_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用前后台切换
 */
public class ActivityTracker {
    /**
     * Lazily created list of WeakReference<ForegroundListener>; add, remove and the notification
     * loops in ForegroundTracker all touch it inside lock.
     */
    public ArrayList listeners;
    /**
     * Resumed activities in resume order, kept by ForegroundTracker: each resume moves the
     * activity to the top and each destroy drops it, so peek() is the most recently resumed live
     * activity.
     */
    public final Stack activityStack = new Stack();
    /**
     * Activity local class names; when onActivityStarted finds and removes a name here, that start
     * is not counted. The list is emptied when the app goes to the background.
     */
    public final ArrayList pendingActivities = new ArrayList();
    public final Object lock = new Object();
    /**
     * Notified with the activity on each foreground and background transition detected by
     * ForegroundTracker.
     */
    public final com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker helper = new com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker();
    /**
     * Number of started activities not yet stopped: incremented on start (or on resume when
     * nothing was counted) and decremented on stop, and 0 means background.
     */
    public volatile AtomicInteger startedCount = new AtomicInteger();
    /**
     * Captured when the singleton is built, so getUptime measures from the first getInstance call.
     */
    public final long createdAt = System.currentTimeMillis();

    public static volatile ActivityTracker instance;

    /**
     * Reads the framework's private activity table by reflection and returns the activity of each
     * record, in the map's iteration order; any failure is printed, and whatever was collected so
     * far, possibly nothing, is returned.
     */
    public static List<Activity> listActivities() {
        // dump activities
        List<Activity> list = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            Field activitiesMapField = activityThreadClass.getDeclaredField("mActivities");
            activitiesMapField.setAccessible(true);
            Map<Object, Object> activitiesMap = (Map<Object, Object>) activitiesMapField.get(currentActivityThread);

            for (Map.Entry<Object, Object> entry : activitiesMap.entrySet()) {
                Object value = entry.getValue();
                Class<?> activityClientRecordClass = value.getClass();
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(value);
                list.add(activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return list;
    }
    /**
     * Returns the activity behind the window when c is an Activity whose window context is an
     * Activity; any other context, or any exception, falls back to the tracked top activity, which
     * may be null.
     */
    public static Activity activityFrom(Context c) {
        try {
            if (c instanceof Activity) {
                Window w = ((Activity)c).getWindow();
                if (w != null) {
                    Context wc = w.getContext();
                    if (wc instanceof Activity) {
                        return (Activity)wc;
                    }
                }
            }
        }
        catch (Throwable e) {
            // ignore
        }
        // Get the top activity
        return ActivityTracker.getInstance().getTopActivity();
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully constructed
     * instance.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Get top activity of application
     *
     * @return application activity, could be null if no activity is found
     */
    public Activity getTopActivity() {

        try {
            if (!activityStack.isEmpty()) {
                return (Activity) activityStack.peek();
            }
        } catch (Throwable ignored) {
        }

        // Fallback when no activity has been resumed since init, for example before the callbacks
        // start; the last entry of the reflective list is used.
        List<Activity> list = listActivities();
        if (list.size()>0) {
            return list.get(list.size() - 1);
        }
        else {
            return null;
        }
    }

    /**
     * Get time elapsed since tracker has been initialized
     *
     * @return initialization/current time difference in milliseconds
     */
    public long getUptime() {
        return System.currentTimeMillis() - createdAt;
    }

    /**
     * Get the activity below the top one
     *
     * @return second-to-top item in activity stack
     */
    public Activity getPreviousActivity() {
        // With the stack [A, B, C], size is 3 and elementAt(1) returns B; with fewer than two
        // entries there is no previous activity.
        if (activityStack.size() > 1) {
            return (Activity) activityStack.elementAt(activityStack.size() - 2);
        }
        return null;
    }

    /**
     * Check whether app is in background or not
     *
     * @return true if app is in background, false otherwise
     */
    public boolean isBackground() {
        // A count of 0 means every started activity has been stopped, or that nothing has been
        // counted yet.
        return (getStartedCount() == 0);
    }

    public int getStartedCount() {
        return startedCount.get();
    }

    public void addListener(WeakReference<ForegroundListener> listener) {

        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayList();
            }
            listeners.add(listener);
        }
    }

    /**
     * Matches by identity, so the caller must pass the same WeakReference object it gave to
     * addListener; only the first match is removed.
     */
    public void removeListener(WeakReference<ForegroundListener> listener) {
        if (listeners != null) {
            synchronized (lock) {
                for (Iterator<WeakReference<ForegroundListener>> it = listeners.iterator(); it.hasNext(); ) {
                    if (listener == it.next()) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    public boolean hasActivity(Activity activity) {
        return activityStack.contains(activity);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Any other context is ignored, so nothing is tracked until init runs with the
        // Application; each call with it registers another ForegroundTracker, and all of them
        // update the same counter.
        if (context instanceof Application) {
            com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils.setAppContext(context);
            com.telrono.overseas.advlib.__remote__.utils.ThreadHelper.runOnBackgroundThread(new D_2(this, 10));
            ((Application) context).registerActivityLifecycleCallbacks(new ForegroundTracker(this));
        }

    }

    public interface ForegroundListener {
        void enterForeground(Activity activity);

        void exitForeground(Activity activity);
    }
}
