/*
 * Counts one-second ticks for a view by posting CountdownTickTask to the view's queue and
 * reposting it after each run. started says whether counting is allowed, and pending says whether
 * a tick is already queued. Together they keep at most one tick queued. start must supply the view
 * before any tick can run. pause and resume keep the count, while stop resets it and drops the
 * view and callback.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

import android.graphics.Rect;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class RefreshTimer {
    protected static final String TAG = "TimerHelper";

    public View view;

    public TickCallback tickCallback;

    /**
     * Visible ticks since the last stop; CountdownTickTask increments it and passes it to
     * tickCallback.
     */
    protected int tickCount = 0;

    public boolean started = false;
    /**
     * True while a tick is posted and not yet run. It blocks a second post, which would double the
     * tick rate.
     */
    public boolean pending = false;
    public final Rect visibleRect = new Rect();
    public final CountdownTickTask tickRunnable = new CountdownTickTask(this);

    public final void scheduleTick() {
        // Posts nothing without a view, while paused or stopped, or when a tick is already queued.
        if (view != null && started && !pending) {
            view.postDelayed(tickRunnable, 1000L);
            pending = true;
        }
    }

    public void start(View view) {
        this.view = view;
        started = true;
        // Cleared before scheduling, so a restart is not blocked by a pending flag left from an
        // earlier run.
        pending = false;
        scheduleTick();
        AdxLogger.debug(TAG, "startCountdown.. " + tickCount, new Object[0]);
    }

    public void pause() {
        if(view != null) {
            // Removes the queued tick so no tick runs while paused; tickCount and the view are
            // kept for resume.
            view.removeCallbacks(tickRunnable);
        }
        started = false;
        pending = false;
        AdxLogger.debug(TAG, "pauseCountdown.. " + tickCount, new Object[0]);
    }

    public void resume() {
        // Resuming before start or after stop sets started, but scheduleTick posts nothing until
        // start supplies a view.
        started = true;
        scheduleTick();
        AdxLogger.debug(TAG, "resumeCountdown.. " + tickCount, new Object[0]);
    }

    public void stop() {
        tickCount = 0;
        if(view != null) {
            view.removeCallbacks(tickRunnable);
        }
        this.view = null;
        this.tickCallback = null;
        started = false;
        pending = false;
        AdxLogger.debug(TAG, "stopCountdown.. " + tickCount, new Object[0]);
    }

    public void setTickCallback(TickCallback callback) {
        this.tickCallback = callback;
    }

    public boolean isRunning() {
        return started;
    }

    public interface TickCallback {
        void onTick(int time);
    }
}
