package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Exposure poll of an AdMonitorView: while attached and not yet shown, checks the visible part
 * every 100 ms; the first visible pixel and then a passing checkExposure are reported once each.
 */
public final class MonitorHandler extends Handler {
    public final AdMonitorView view;
    public boolean onePixelReported;

    public MonitorHandler(AdMonitorView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        AdMonitorView v = this.view;
        if (msg.what != v.exposeMessageId || !v.attached || v.isShown) {
            return;
        }
        boolean visible = v.getGlobalVisibleRect(v.rect);
        int width = v.rect.width();
        int height = v.rect.height();
        if (visible && width > 0 && height > 0 && !onePixelReported) {
            onePixelReported = true;
            if (v.exposedListener != null) {
                v.exposedListener.onOnePixelExposed();
            }
        }
        if (visible && v.checkExposure(width, height, v.getWidth(), v.getHeight())) {
            v.isShown = true;
            if (v.exposedListener != null) {
                v.exposedListener.onExposed();
            }
            return;
        }
        sendEmptyMessageDelayed(v.exposeMessageId, 100L);
    }
}
