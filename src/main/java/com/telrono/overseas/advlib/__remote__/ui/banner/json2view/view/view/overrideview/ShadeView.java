/*
 * Translucent overlay that traces the finger as a thick white stroke while enabled. It marks each
 * finished gesture as a fling when its start and end are more than 100 pixels apart. Touch events
 * are also passed to the parent view's onTouchEvent. On down, the parent is told not to intercept,
 * so this view keeps the gesture. When disabled, it neither draws nor records and behaves as a
 * plain View.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ShadeView extends View {

    public final Path path = new Path();
    /**
     * lastX/lastY hold the previous touch point, used as the curve control point; downX/downY hold
     * the gesture start.
     */
    public float lastX, lastY;
    public boolean enable = true;
    public float downX,downY;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Set up the same way in both constructors: a 30-pixel, round-capped white stroke.
     */
    public final Paint strokePaint = new Paint();

    public ShadeView(Context context) {
        super(context);
        {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xffffffff);
            strokePaint.setStrokeWidth(30f);
            strokePaint.setDither(true);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public ShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xffffffff);
            strokePaint.setStrokeWidth(30f);
            strokePaint.setDither(true);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Result of the last gesture: cleared on each down, set on up, and left false after a cancel.
     */
    public boolean fling = false;

    public boolean isFling() {
        return fling;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnable()) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                ((View) getParent()).onTouchEvent(event);
                getParent().requestDisallowInterceptTouchEvent(true);
                fling = false;
                // Dims the view with translucent black while the finger is down; up and cancel
                // make it transparent again.
                setBackgroundColor(Color.parseColor("#32000000"));
                return true;
            case MotionEvent.ACTION_UP:
                //手指的x
                float upX=event.getX();
                //手指的y
                float upY=event.getY();
                float distanceX =  upX-downX;
                float distanceY = upY-downY;
                double distance = Math.sqrt(distanceY*distanceY + distanceX * distanceX);
                // Straight-line distance between down and up. For example, moving from (0,0) to
                // (60,80) gives exactly 100, which is not a fling.
                fling = distance > 100;
                setBackgroundColor(Color.parseColor("#00000000"));
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.parseColor("#00000000"));
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a quadratic curve with the previous point as control, ending at
                // the midpoint of the previous and current points, which smooths the stroke.
                path.quadTo(lastX, lastY, (event.getX() + lastX) / 2, (event.getY() + lastY) / 2);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
        }
        ((View) getParent()).onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    /**
     * Clears the stroke and requests a redraw through postInvalidate, which may be called off the
     * UI thread.
     */
    public void reset() {
        path.reset();
        postInvalidate();
    }
}
