/*
 * Counts seconds down on a view's message queue: scheduleTick posts CountdownTickTask one second
 * ahead, and each tick decides whether that second counts and then calls scheduleTick again. Both
 * classes share remainingSeconds, the active and scheduled flags and visibleRect. Call setListener
 * and startCountdown first; pause and resume keep the remaining count, while stopCountdown drops
 * the view and listener.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import android.graphics.Rect;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class CountdownHelper {

    protected static final String TAG = "CountdownHelper";

    public View view;
    protected int remainingSeconds;

    public boolean active = false;
    public TickListener listener;
    /**
     * Set while a tick is posted but not yet run, so scheduleTick won't post a second one.
     */
    public boolean scheduled = false;
    public final Rect visibleRect = new Rect();
    public final CountdownTickTask tickRunnable = new CountdownTickTask(this);

    public CountdownHelper(int countDownValue, View view) {
        this.remainingSeconds = countDownValue;
        this.view = view;
    }

    public final void scheduleTick() {
        if (view != null && active && !scheduled) {
            // Starting from 2, ticks report 1 and 0, and the next call here clears active.
            if (remainingSeconds > 0) {
                view.postDelayed(tickRunnable, 1000);
                scheduled = true;
            } else {
                active = false;
            }
        }
    }


    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void pauseCountdown() {
        if (view != null) {
            view.removeCallbacks(tickRunnable); // 仅从主线程队列移除待执行的tick
        }
        active = false;
        scheduled = false;
        AdxLogger.debug(TAG, "pauseCountdown.. " + remainingSeconds);
    }

    public void resumeCountdown() {
        active = true;
        scheduleTick();
        AdxLogger.debug(TAG, "resumeCountdown.. " + remainingSeconds);
    }


    public void startCountdown() {
        active = true;
        scheduled = false;
        scheduleTick();
        AdxLogger.debug(TAG, "startCountdown.. " + remainingSeconds);
    }

    public void stopCountdown() {
        remainingSeconds = 0;
        if (view != null) {
            view.removeCallbacks(tickRunnable);
        }
        // With the view gone, later start or resume calls post nothing, because scheduleTick
        // requires a view.
        view = null;
        listener = null;
        active = false;
        scheduled = false;
        AdxLogger.debug(TAG, "stopCountdown.. " + remainingSeconds);
    }

    public boolean isActive() {
        return active;
    }

    public interface TickListener {
        void onTick(int remainingSeconds);
    }
}
