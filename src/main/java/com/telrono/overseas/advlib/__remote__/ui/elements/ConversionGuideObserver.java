/*
 * Watches one activity through application lifecycle callbacks and runs onFinish after the user
 * leaves it and comes back, or when no departure happens within the timeout. A shared ViewState
 * gates the flow: only state 3 counts as active, and a pause in that state sets departed. Pausing
 * cancels pending timers, and resuming after a departure arms a 3 s return delay;
 * scheduleNoDepartureTimeout arms a 5 s limit, and both DelayedTask instances end in finish. Pause
 * and resume are ignored until registered is true. finish and onActivityDestroyed both cancel
 * timers and unregister, but only finish runs the callback.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import errors.ErrorText;
import checks.Checks;

public final class ConversionGuideObserver implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final Application application;
    public final ViewState viewState;
    /**
     * Runs at most once, from finish; it never runs if the watched activity is destroyed first,
     * because destruction sets finished.
     */
    public final DispatchRunnable onFinish;
    /**
     * Both tasks call finish, but they are separate instances, so each can be posted and removed
     * from the main handler without touching the other.
     */
    public final DelayedTask returnDelayTask = new DelayedTask(this, 0);
    public final DelayedTask noDepartureTask = new DelayedTask(this, 1);
    /**
     * Set by finish or by destruction of the watched activity; once true, finish and
     * scheduleNoDepartureTimeout do nothing.
     */
    public boolean finished;
    /**
     * Must be true for pause and resume events to be handled; it is cleared whenever the callbacks
     * are unregistered.
     */
    public boolean registered;

    public ConversionGuideObserver(Activity activity, ViewState viewState, DispatchRunnable runnable) {
        this.activity = activity;
        Application app;
        // Without an activity, the application comes from the app context, used directly if it is
        // an Application or else through getApplicationContext; if neither gives one it stays null
        // and unregistering is skipped.
        if (activity == null) {
            Context appContext = AppContextUtils.getAppContext();
            app = null;
            if (appContext != null) {
                if (appContext instanceof Application) {
                    app = (Application) appContext;
                } else {
                    Context applicationContext = appContext.getApplicationContext();
                    if (applicationContext instanceof Application) {
                        app = (Application) applicationContext;
                    }
                }
            }
        } else {
            app = activity.getApplication();
        }
        this.application = app;
        this.viewState = viewState;
        this.onFinish = runnable;
    }

    // Returns false when the task could not be scheduled on the main handler
    public static boolean postDelayed(Runnable runnable, String phase, long delayMillis) {
        try {
            Handler mainHandler = ThreadHelper.getMainHandler();
            // Removing any earlier posting of the same runnable means a second call restarts the
            // delay instead of queuing a second run.
            mainHandler.removeCallbacks(runnable);
            if (mainHandler.postDelayed(runnable, delayMillis)) {
                return true;
            }
            AdxLogger.info("ConversionGuideObserver", "post delayed rejected, phase=".concat(phase));
            return false;
        } catch (Exception e2) {
            AdxLogger.info("ConversionGuideObserver", ErrorText.withCause(e2, Checks.threePartBuilder("post delayed failed, phase=", phase, ", essage=")));
            return false;
        }
    }

    public final void finish() {
        // Runs only while the view state is active and only once; the flag is set before
        // cancelling and unregistering, so a second call, including one made from onFinish, does
        // nothing.
        if (!this.finished && this.viewState.isActive()) {
            this.finished = true;
            cancelPending();
            if (this.registered) {
                Application app = this.application;
                if (app != null) {
                    this.registered = false;
                    // Errors from unregistering are swallowed so onFinish still runs.
                    try {
                        app.unregisterActivityLifecycleCallbacks(this);
                    } catch (Throwable th) {
                    }
                }
            }
            this.onFinish.run();
        }
    }

    public final void cancelPending() {
        try {
            Handler mainHandler = ThreadHelper.getMainHandler();
            mainHandler.removeCallbacks(this.noDepartureTask);
            mainHandler.removeCallbacks(this.returnDelayTask);
        } catch (Exception e2) {
            AdxLogger.info("ConversionGuideObserver", ErrorText.withCause(e2, new StringBuilder("remove callbacks failed: ")));
        }
    }

    public final void scheduleNoDepartureTimeout() {
        if (!this.finished) {
            ViewState state = this.viewState;
            // The 5000 ms timeout is armed only while active and not yet departed; if the post is
            // rejected or throws, the guide ends at once through finish.
            if (state.isActive() && !state.departed && !postDelayed(this.noDepartureTask, "no_departure_timeout", 5000L)) {
                finish();
            }
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // Marks the guide finished without running onFinish, so any later finish call becomes
            // a no-op.
            this.finished = true;
            cancelPending();
            if (this.registered) {
                Application app = this.application;
                if (app != null) {
                    this.registered = false;
                    try {
                        app.unregisterActivityLifecycleCallbacks(this);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }

    public final void onActivityPaused(Activity activity) {
        if (activity == this.activity && this.registered) {
            ViewState state = this.viewState;
            // A pause counts as leaving only while active, but pending timers are cancelled on
            // every matching pause, so an armed no-departure timeout is dropped even when departed
            // stays false.
            if (state.state == 3) {
                state.departed = true;
            }
            cancelPending();
        }
    }

    public final void onActivityResumed(Activity activity) {
        if (activity == this.activity && this.registered) {
            ViewState state = this.viewState;
            // Returning after a departure waits 3000 ms before finishing, and a new pause within
            // that window cancels it; if posting fails, finish runs immediately.
            if (state.state == 3 && state.departed && !postDelayed(this.returnDelayTask, "return_delay", 3000L)) {
                finish();
            }
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }
}
