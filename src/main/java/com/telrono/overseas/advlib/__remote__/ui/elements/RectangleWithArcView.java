/*
 * Draws a swipe prompt backdrop: a rectangle filled with a vertical translucent-black gradient,
 * whose top edge is a quadratic arc outlined in white. A repeating, reversing animator runs from
 * attach to detach over values 0 to animRange. Those values go to a ProgressAnimatorListener built
 * with this view, and onDraw shifts the rectangle top and the arc's end points by animatedOffset.
 * Size is taken straight from the measure specs, and the gradient shader is rebuilt whenever the
 * size changes.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class RectangleWithArcView extends View {
    public Paint fillPaint, strokePaint;
    public Path path;
    public int viewWidth, viewHeight, animatedOffset;
    /**
     * How far below the top the arc's end points sit before any offsets. SwipeGuideView also uses
     * this value to lower the top of its touch area.
     */
    public static int arcHeight = DisplayUtils.dpToPx(25);
    /**
     * Animation amplitude. onDraw also adds it as a constant shift, on top of using it as the
     * animator's upper bound.
     */
    public static final int animRange = DisplayUtils.dpToPx(15);
    public ValueAnimator animator;

    /**
     * Darker, more opaque black at position 0 (the view top), lighter at position 1 (the view
     * bottom).
     */
    public final int[] gradientColors = new int[]{
            Color.parseColor("#82000000"),
            Color.parseColor("#12000000")
    };
    public final float[] gradientPositions = new float[]{
            0.0f,
            1.0f
    };

    public RectangleWithArcView(Context context) {
        super(context);
        setupPaints();
    }

    public RectangleWithArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    public RectangleWithArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaints();
    }

    // 初始化画笔
    public final void setupPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        path = new Path();

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
        AdxLogger.info("RectangleWithArcView", "开启划一划动画");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        AdxLogger.info("RectangleWithArcView", "移除划一划动画");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is the raw spec size whatever the spec mode, so wrap_content takes the
        // full size the parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取测量后的宽度和高度
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 设置测量后的宽度和高度
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The shader spans viewHeight as stored by onMeasure, not the h passed here.
        super.onSizeChanged(w, h, oldw, oldh);
        // 线性渐变色填充效果
        Shader mShader = new LinearGradient(0, 0, 0, viewHeight, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        fillPaint.setShader(mShader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle top is arcHeight + offset + animRange. With 25dp and 15dp that is 40dp
        // down at offset 0 and 55dp at the animation peak.
        canvas.drawRect(0, arcHeight + animatedOffset + animRange, viewWidth, viewHeight, fillPaint);

        path.reset();
        path.moveTo(0, arcHeight + animatedOffset + animRange);
        // The control point sits arcHeight above the view top at mid-width, so the curve bulges
        // upward. With ends at 40dp, its highest point is (40 + -25)/2 = 7.5dp. Filling the path
        // closes it with a straight line along the rectangle top.
        path.quadTo(viewWidth / 2, -arcHeight, viewWidth, arcHeight + animatedOffset + animRange);

        canvas.drawPath(path, fillPaint);
        // Stroking the same path in white outlines the arc only, not the rectangle.
        canvas.drawPath(path, strokePaint);
    }

    public void startAnimation() {
        // Each attach creates a new animator: 800ms per pass, repeating forever and reversing, so
        // the offset rises to animRange and falls back.
        animator = ValueAnimator.ofInt(0, animRange);
        animator.addUpdateListener(new ProgressAnimatorListener(this));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(800).start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Cancelling and dropping the listeners stops updates after detach. The animator
            // object stays until the next attach replaces it.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }
}
