/*
 * Runs once per posted tick: it takes one second off the owner's count only when the view is shown
 * and at least half its area is locally visible, tells the listener, and asks the owner to
 * schedule the next tick.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import android.graphics.Rect;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class CountdownTickTask implements Runnable {

    public final CountdownHelper owner;

    public CountdownTickTask(CountdownHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final CountdownHelper owner = this.owner;
        AdxLogger.debug(CountdownHelper.TAG, "onTick.. " + owner.remainingSeconds);
        owner.scheduled = false;
        final Rect rect = owner.visibleRect;
        final View view = owner.view;
        // a second only counts while at least half of the view is visible
        if (view != null && view.isShown() && owner.view.getLocalVisibleRect(rect)) {
            int shownWidth = rect.width();
            double shownArea = rect.height() * shownWidth;
            int viewWidth = owner.view.getWidth();
            // For a 100 by 200 view (20000 px), a visible 100 by 90 rect (9000) is under 10000, so
            // the second is not counted but polling goes on.
            if (shownArea >= owner.view.getHeight() * viewWidth * 0.5) {
                int remaining = --owner.remainingSeconds;
                CountdownHelper.TickListener listener = owner.listener;
                if (listener != null) {
                    listener.onTick(remaining);
                }
            }
        }
        owner.scheduleTick();
    }
}
