package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delayed check of an ExposureMonitor: once at least half of the view is on screen the callback
 * hears onExposed; otherwise the check comes again after DELAY_MS while the view stays attached.
 */
public final class ExposureCheckHandler extends Handler {
    public final ExposureMonitor monitor;

    public ExposureCheckHandler(ExposureMonitor monitor) {
        super(Looper.getMainLooper());
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        ExposureMonitor m = this.monitor;
        if (msg.what != m.messageId) {
            return;
        }
        m.handlerPending = false;
        if (m.view == null || m.hidden || !m.exposed) {
            return;
        }
        boolean visible = m.view.getGlobalVisibleRect(m.visibleRect);
        long shown = (long) m.visibleRect.width() * m.visibleRect.height();
        long total = (long) m.view.getWidth() * m.view.getHeight();
        if (visible && total > 0 && shown * 2 >= total) {
            m.hidden = true;
            if (m.callback != null) {
                m.callback.onExposed();
            }
            return;
        }
        m.handlerPending = true;
        sendEmptyMessageDelayed(m.messageId, ExposureMonitor.DELAY_MS);
    }
}
