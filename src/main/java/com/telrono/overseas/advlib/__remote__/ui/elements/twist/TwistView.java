package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The twist gauge above the phone icon of TwistLayout: an arc that fills as the phone turns
 * (setProgress, in degrees) toward the angle of the active tier (configure). When the angle is
 * reached the callback gets it, once until reset.
 */
public class TwistView extends View {

    public interface Callback {
        void complete(float speed);
    }

    public final int viewWidth;
    public final int viewHeight;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float targetAngle = 40f;
    public float progress;
    public int mFeatureType;
    public boolean finished;
    public Callback mCallBack;

    public TwistView(Context context, int width, int height) {
        super(context);
        this.viewWidth = width;
        this.viewHeight = height;
        float stroke = Math.max(height / 6f, 2f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * The angle to reach and the tier it belongs to.
     */
    public void configure(float angle, int featureType) {
        if (angle > 0) {
            targetAngle = angle;
        }
        mFeatureType = featureType;
    }

    public int getmFeatureType() {
        return mFeatureType;
    }

    public void setmCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    public void setProgress(float angle) {
        if (finished) {
            return;
        }
        progress = Math.max(0f, angle);
        if (progress >= targetAngle) {
            finished = true;
            if (mCallBack != null) {
                mCallBack.complete(progress);
            }
        }
        postInvalidate();
    }

    public void reset() {
        progress = 0;
        finished = false;
        postInvalidate();
    }

    /**
     * Stops taking angles until reset.
     */
    public void finish() {
        finished = true;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth();
        int w = getWidth() > 0 ? getWidth() : viewWidth;
        int h = getHeight() > 0 ? getHeight() : viewHeight;
        // The upper half of an oval spanning the view: 180 degrees from left to right.
        RectF oval = new RectF(inset, inset, w - inset, h * 2 - inset);
        canvas.drawArc(oval, 180, 180, false, trackPaint);
        float sweep = Math.min(1f, progress / targetAngle) * 180;
        if (sweep > 0) {
            canvas.drawArc(oval, 180, sweep, false, progressPaint);
        }
    }
}
