package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.view.View;

/**
 * With checking disabled, attaching the view counts as the exposure, once.
 */
public final class ExposedOnAttachListener implements View.OnAttachStateChangeListener {
    public final ExposureMonitor monitor;

    public ExposedOnAttachListener(ExposureMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        if (monitor.callback != null) {
            monitor.callback.onExposed();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
