package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.view.View;

/**
 * Starts the monitor's delayed check when the view is attached, and drops it on detach.
 */
public final class ExposureAttachListener implements View.OnAttachStateChangeListener {
    public final ExposureMonitor monitor;

    public ExposureAttachListener(ExposureMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ExposureMonitor m = this.monitor;
        m.exposed = true;
        if (!m.handlerPending && !m.hidden && m.handler != null) {
            m.handlerPending = true;
            m.handler.sendEmptyMessageDelayed(m.messageId, 200L);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ExposureMonitor m = this.monitor;
        m.exposed = false;
        if (m.handler != null) {
            m.handler.removeMessages(m.messageId);
        }
        m.handlerPending = false;
    }
}
