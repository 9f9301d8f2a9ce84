/*
 * Holds one tick of the refresh countdown. It runs on the watched view's message queue, counts
 * itself only while the view is shown and half visible, and then asks the timer to schedule the
 * next tick.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

import android.graphics.Rect;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class CountdownTickTask implements Runnable
{

    public final RefreshTimer timer;

    public CountdownTickTask(RefreshTimer timer)
    {
        this.timer = timer;
    }

    // A tick only counts while at least half of the view's area is visible.
    @Override
    public final void run()
    {
        AdxLogger.debug("TimerHelper", (new StringBuilder()).append("onTick.. ").append(timer.tickCount).toString(), new Object[0]);
        // Cleared first, so that scheduleTick at the end can post again.
        timer.pending = false;
        Rect rect = timer.visibleRect;
        View view = timer.view;
        // For example, a 320x50 view has an area of 16000, so its visible rect must cover at least
        // 8000, such as 320x25. getLocalVisibleRect returning false means no part is on screen.
        if(view != null && view.isShown() && view.getLocalVisibleRect(rect) && (double)(rect.width() * rect.height()) >= (double)(view.getWidth() * view.getHeight()) * 0.5D)
        {
            timer.tickCount = 1 + timer.tickCount;
            if(timer.tickCallback != null)
                timer.tickCallback.onTick(timer.tickCount);
        }
        // Runs even when the tick was not counted, so a hidden view is polled every second.
        // scheduleTick posts nothing once the timer is paused or stopped.
        timer.scheduleTick();
    }
}
