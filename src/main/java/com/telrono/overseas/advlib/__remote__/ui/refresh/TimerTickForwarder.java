/*
 * Forwards each timer tick to the callback the monitor view holds at that moment and ignores the
 * tick when none is set.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

public final class TimerTickForwarder implements RefreshTimer.TickCallback
{

    public final RefreshMonitorView monitorView;

    public TimerTickForwarder(RefreshMonitorView monitorView)
    {
        this.monitorView = monitorView;
    }

    @Override
    public final void onTick(int i)
    {
        if(monitorView.callback != null)
            monitorView.callback.onTick(i);
    }
}
