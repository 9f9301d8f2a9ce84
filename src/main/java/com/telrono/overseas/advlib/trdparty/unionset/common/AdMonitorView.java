/*
 * A FrameLayout that wraps ad content so self-rendered ads can be reported on. It uses its attach
 * state to start and cancel delayed exposure checks on a MonitorHandler built with the main
 * looper. It reports the first draw once. It sorts each touch sequence into a click or a slide,
 * then passes the event on unchanged. Subclasses decide what counts as exposure through
 * checkExposure: ThresholdMonitorView uses a size and area-ratio rule, and NoExposureMonitorView
 * never reports one. Listeners are plain fields set through the setters and may be null; a null
 * listener means that event is simply not delivered.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

/**
 * 自渲染上报
 */
public abstract class AdMonitorView extends FrameLayout {

    /**
     * Distance in pixels that a pointer may drift from its down point and still count as a tap;
     * falls back to 10 when no ViewConfiguration is available.
     */
    public final int touchSlop;
    public final String TAG = "ADMonitorView";
    public final Rect rect = new Rect();
    /**
     * Longest down-to-up time, in milliseconds, for a tap to count as a click; fixed at 300 in the
     * constructor.
     */
    public final long clickTimeout;
    /**
     * When either isShown or skipped is true, attaching to a window schedules no exposure check.
     */
    public boolean isShown;
    public boolean attached;
    public boolean skipped;
    /**
     * Size taken from the first onSizeChanged only and passed to the gesture callbacks as the view
     * size; -1 in both fields until then.
     */
    public int viewWidth;
    public int viewHeight;
    public float downX;
    public float downY;
    /**
     * Pending exposure checks are queued here under exposeMessageId, so detaching can remove them
     * by that code alone.
     */
    public final MonitorHandler exposeHandler;
    public boolean sizeRecorded;
    public long lastTouchTime;
    public GestureListener gestureListener;
    public RepeatedClickListener repeatedClickListener;
    /**
     * True once the pointer has left the touch-slop square since the last ACTION_DOWN; cleared on
     * down, after a slide is reported on up, and on cancel.
     */
    public boolean moved;
    public DrawListener drawListener;
    /**
     * Guards dispatchDraw so that the draw listener fires at most once for this view.
     */
    public boolean drawReported;
    /**
     * Message code for exposure checks, taken from hashCode().
     */
    public int exposeMessageId;
    public boolean video;
    public boolean videoReady;
    public ExposedListener exposedListener;

    public AdMonitorView(@NonNull Context context) {
        super(context);
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.exposeHandler = new MonitorHandler(this, Looper.getMainLooper());
        this.exposeMessageId = this.hashCode();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration == null ? 10 : viewConfiguration.getScaledTouchSlop();
        this.clickTimeout = 300L;
        this.exposeMessageId = this.hashCode();
    }

    public void setIsVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }

    public void setIsVideo(boolean video) {
        this.video = video;
    }

    /**
     * Decides from an exposed width and height and the view's full width and height whether the ad
     * counts as exposed; each subclass supplies its own rule.
     */
    public abstract boolean checkExposure(int exposeWidth, int exposeHeight, int viewWidth, int viewHeight);

    public void setOnExposedListener(ExposedListener exposedListener) {
        this.exposedListener = exposedListener;
    }

    public void setOnDspGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setOnDspClickRepeatedListener(RepeatedClickListener repeatedClickListener) {
        this.repeatedClickListener = repeatedClickListener;
    }

    public void setOnDspDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public boolean isVideoReady() {
        return this.videoReady;
    }

    public boolean isVideo() {
        return this.video;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Drops any exposure check still queued, so none runs for a detached view; the next attach
        // schedules a fresh one.
        this.exposeHandler.removeMessages(this.exposeMessageId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // start polling for exposure unless it has already been decided
        if (!this.skipped && !this.isShown) {
            // The check runs 200 ms after attach rather than at once, and a detach before then
            // removes it.
            this.exposeHandler.sendEmptyMessageDelayed(this.exposeMessageId, 200L);
        }

    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only the first reported size is kept, so later resizes do not change the width and
        // height given to gesture listeners.
        if (!this.sizeRecorded) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.sizeRecorded = true;
        }

    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // If no listener is set yet, the flag stays false, and the first draw after a listener is
        // set reports instead.
        if (!this.drawReported && this.drawListener != null) {
            this.drawReported = true;
            this.drawListener.onDraw();
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        AdxLogger.info(TAG, "onInterceptTouchEvent = " +  motionEvent.getAction(), new Object[0]);
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        AdxLogger.info(TAG, "MotionEvent = " +  motionEvent.getAction(), new Object[0]);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = motionEvent.getX() - this.downX;
                float dy = motionEvent.getY() - this.downY;
                // Sets moved once the distance from the down point on either axis exceeds
                // touchSlop; once set, it stays true until the gesture ends.
                if (!this.moved && (float) Math.abs(dx) > (float) this.touchSlop || Math.abs(dy) > this.touchSlop) {
                    this.moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                long eventTime = motionEvent.getEventTime();
                // Click rule: no slide, up within 300 ms of down, and still inside the slop
                // square. Example with touchSlop 16: down at (100,100) and up at (105,103) after
                // 120 ms gives offsets 5 and 3, so onClick(105, 103, viewWidth, viewHeight) fires.
                // The same up after 400 ms reports neither a click nor a slide.
                if (!this.moved && eventTime - motionEvent.getDownTime() <= this.clickTimeout && Math.abs(x - this.downX) <= (float) this.touchSlop && Math.abs(y - this.downY) <= (float) this.touchSlop) {
                    if (this.gestureListener != null) {
                        this.gestureListener.onClick(x, y, this.viewWidth, this.viewHeight);
                    }
                } else if (this.moved) {
                    if (this.gestureListener != null) {
                        this.gestureListener.onSlide(this.downX, this.downY, x, y, this.viewWidth, this.viewHeight);
                    }

                    this.moved = false;
                }
                // The repeated-click listener is told on every ACTION_UP, whether the gesture was
                // a click, a slide or neither.
                if (this.repeatedClickListener != null) {
                    this.repeatedClickListener.onClickRepeatedly();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture that had already moved still counts as a slide, ending at
                // the cancel event's position.
                if (this.moved && this.gestureListener != null) {
                    this.gestureListener.onSlide(this.downX, this.downY, motionEvent.getX(), motionEvent.getY(), this.viewWidth, this.viewHeight);
                }

                this.moved = false;
                break;
            default:
        }
        // Tracking happens before delegating, and the result is always super's, so children still
        // receive and consume events as usual.
        return super.dispatchTouchEvent(motionEvent);
    }
    public interface GestureListener {
        void onClick(float x, float y, int width, int height);

        void onSlide(float startX, float startY, float endX, float endY, int width, int height);
    }

    public interface ExposedListener {
        void onExposed();
        void onOnePixelExposed();
    }

    public interface DrawListener {
        void onDraw();
    }

    public interface ClickListener {
        void onClick();
    }

    public interface RepeatedClickListener {
        void onClickRepeatedly();
    }

    public static class ThresholdMonitorView extends AdMonitorView {
        public ThresholdMonitorView(@NonNull Context context) {
            super(context);
        }

        @Override
        public final boolean checkExposure(int width, int height, int totalWidth, int totalHeight) {
            // Exposed only if the visible part is at least 50 in each dimension and covers at
            // least a fifth of the view's area. For example, 100 by 100 visible of a 200 by 200
            // view gives 10000/40000 = 0.25, which passes; 60 by 60 of the same view gives 0.09,
            // which fails.
            return width >= 50 && height >= 50 && (float) width * 1.0F * (float) height / (float) (totalWidth * totalHeight) >= 0.2F;
        }
    }

    public static class NoExposureMonitorView extends AdMonitorView {
        public NoExposureMonitorView(@NonNull Context context) {
            super(context);
        }

        @Override
        public final boolean checkExposure(int width, int height, int totalWidth, int totalHeight) {
            // Always returns false, so this view never reports exposure through the size check.
            return false;
        }
    }

}
