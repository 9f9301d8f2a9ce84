/*
 * Wraps an ad view in a frame that drives a RefreshTimer from its window state. Attaching starts
 * the timer and detaching stops it, while visibility and window focus pause and resume it. Each
 * counted tick goes through a TimerTickForwarder to whatever callback setCallback last stored.
 * Until setCallback is called, ticks still run but reach nothing.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RefreshMonitorView extends FrameLayout
{

    /**
     * Read on every tick by TimerTickForwarder, so it can be set or replaced after construction.
     */
    public RefreshTimer.TickCallback callback;
    protected Rect visibleRect;
    public final RefreshTimer timer;

    public RefreshMonitorView(Context context, View view)
    {
        super(context);
        visibleRect = new Rect();
        // Goes through the addView override below, so the child is sized to wrap its content.
        addView(view);
        timer = new RefreshTimer();
        timer.setTickCallback(new TimerTickForwarder(this));
    }

    @Override
    public void addView(View container)
    {
        if (container != null) {
            addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The frame also sets its own params to wrap content, which replaces any params it
            // held before.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            System.err.println("RefreshMonitorView addView banner is null");
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Ticks run only while attached, because the timer posts through this view. The tick
        // forwarder is set again, since a detach's stop() drops it.
        timer.setTickCallback(new TimerTickForwarder(this));
        timer.start(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // stop resets the tick count and drops the view and callback, so a later attach starts
        // counting from zero.
        timer.stop();
    }

    @Override
    public void onVisibilityChanged(View view, int visibility)
    {

        super.onVisibilityChanged(view, visibility);
        RefreshTimer refreshTimer = timer;
        // Any value other than VISIBLE, both INVISIBLE and GONE, pauses. Resuming while detached
        // posts nothing, because stop cleared the timer's view.
        if(visibility != VISIBLE)
        {
            refreshTimer.pause();
            return;
        } else
        {
            refreshTimer.resume();
            return;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        RefreshTimer refreshTimer = timer;
        // Losing window focus, for example when a dialog covers the window, pauses counting until
        // focus returns.
        if(!hasWindowFocus)
        {
            refreshTimer.pause();
            return;
        } else
        {
            refreshTimer.resume();
            return;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setCallback(RefreshTimer.TickCallback callback)
    {
        this.callback = callback;
    }

}
