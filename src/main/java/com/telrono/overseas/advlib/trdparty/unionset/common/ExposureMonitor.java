/*
 * Watches one view for ad exposure. When enabled, track creates an ExposureCheckHandler, queues a
 * first check 200 ms later if the view is already attached, and registers an
 * ExposureAttachListener for later attach changes. When disabled, it reports exposure at once if
 * the view is attached and otherwise registers an ExposedOnAttachListener.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class ExposureMonitor {

    public static final long DELAY_MS = 100L;
    public final Rect visibleRect;
    public final int messageId;
    public long startTime;
    public boolean hidden;
    public boolean exposed;
    public View view;
    public ExposureCallback callback;
    public ExposureCheckHandler handler;
    /**
     * True while a check message is queued, so a second track call on an attached view does not
     * queue another.
     */
    public boolean handlerPending;
    public boolean enabled;

    public void setCallback(ExposureCallback exposureCallback) {
        this.callback = exposureCallback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ExposureMonitor() {
        this.enabled = true;
        this.visibleRect = new Rect();
        this.messageId = hashCode();
    }

    public void track(@NonNull View targetView, ExposureCallback exposureCallback) {
        this.view = targetView;
        this.callback = exposureCallback;
        if (this.enabled) {
            this.handler = new ExposureCheckHandler(this);
            if (targetView.isAttachedToWindow()) {
                this.exposed = true;
                // Skipped when a check is already queued or the view is marked hidden.
                if (!this.handlerPending && !this.hidden && this.handler != null) {
                    this.handlerPending = true;
                    this.handler.sendEmptyMessageDelayed(this.messageId, 200L);
                }
            }
            targetView.addOnAttachStateChangeListener(new ExposureAttachListener(this));
        } else if (targetView.isAttachedToWindow()) {
            // With monitoring disabled, an attached view counts as exposed at once; the callback
            // must be non-null here.
            this.callback.onExposed();
        } else {
            targetView.addOnAttachStateChangeListener(new ExposedOnAttachListener(this));
        }
    }

    public interface ExposureCallback {
        void onExposed();
    }

}
