/*
 * Draws a small stroked status icon chosen by state: a download arrow, two pause bars, a filled
 * play triangle, a check, a cross, or the arrow again for redownload. The view always measures
 * 12dp square. Each shape is drawn after moving the origin to the centre, so its coordinates are
 * fractions of the width and height. setState and setColor change what is drawn and request a
 * redraw, and the stroke is 1dp wide.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class StatusIconView extends View {
    /**
     * These are the values of state; onDraw draws nothing for any other value.
     */
    public static final int STATE_PLAY = 2;
    public static final int STATE_CHECK = 3;
    public static final int STATE_CROSS = 4;
    public static final int STATE_REDOWNLOAD = 5;
    /**
     * This is the only mode that draws the check; any other mode leaves STATE_CHECK blank.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int STATE_DOWNLOAD = 0;
    public static final int STATE_PAUSE = 1;
    public Paint paint;
    /**
     * Holds 1dp in pixels; besides setting the line width, it offsets several points of the arrow
     * shapes.
     */
    public float strokeWidth;
    public int color = Color.parseColor("#5b6d8c");
    public int mode = 0;
    public int state = 0;

    public StatusIconView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Copies color into the paint, so constructors must set the colour before calling it.
     */
    public final void initPaint() {
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        // The stroke is density × 1 pixels, for example 3 px on a density-3 screen.
        float f = getResources().getDisplayMetrics().density * 1.0f;
        this.strokeWidth = f;
        this.paint.setStrokeWidth(f);
        this.paint.setColor(this.color);
    }

    public int getColor() {
        return this.color;
    }

    public int getState() {
        return this.state;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        switch (this.state) {
            case 0:
                this.paint.setStyle(Paint.Style.STROKE);
                // Draws the download arrow. With a 36 px square and a 3 px stroke, i is 6: the
                // shaft runs from (0,-18) to (0,9), the baseline from (-18,15) to (18,15), and
                // both heads run from the tip at (0,9) to (15,-6) and (-15,-6).
                int width2 = getWidth();
                int height2 = getHeight();
                int i = height2 / 6;
                canvas.save();
                canvas.translate(width2 / 2, height2 / 2);
                Path path2 = new Path();
                // Negation comes first and the division is done on integers before widening, so an
                // odd size rounds toward zero; for example, 35 gives -17.
                float f5 = -height2 / 2;
                path2.moveTo(0.0f, f5);
                path2.lineTo(0.0f, ((height2 / 2) - this.strokeWidth) - i);
                float f6 = -width2 / 2;
                path2.rMoveTo(f6, i);
                path2.rLineTo(width2, 0.0f);
                path2.rMoveTo(f6, -i);
                path2.rLineTo((width2 / 2) - this.strokeWidth, f5 + this.strokeWidth);
                path2.moveTo(0.0f, ((height2 / 2) - this.strokeWidth) - i);
                path2.rLineTo(f6 + this.strokeWidth, f5 + this.strokeWidth);
                canvas.drawPath(path2, this.paint);
                canvas.restore();
                break;
            case 1:
                this.paint.setStyle(Paint.Style.STROKE);
                int width3 = getWidth();
                int height3 = getHeight();
                canvas.save();
                canvas.translate(width3 / 2, height3 / 2);
                Path path3 = new Path();
                // The path starts at the origin, so this first relative move lands at (-w/4, h/4).
                // The two pause bars run vertically at x = -w/4 and x = w/4, between y = -h/4 and
                // y = h/4.
                path3.rMoveTo((-width3) / 4, height3 / 4);
                path3.rLineTo(0.0f, (-height3) / 2);
                path3.rMoveTo(width3 / 2, 0.0f);
                path3.rLineTo(0.0f, height3 / 2);
                canvas.drawPath(path3, this.paint);
                canvas.restore();
                break;
            case 2:
                this.paint.setStyle(Paint.Style.FILL);
                int width4 = getWidth();
                int height4 = getHeight();
                canvas.save();
                canvas.translate(width4 / 2, height4 / 2);
                Path path4 = new Path();
                // Draws a filled triangle pointing right, with its tip at (w/4, 0) and its back
                // corners at (-w/4, ±h/4).
                path4.moveTo(width4 / 4, 0.0f);
                path4.lineTo((-width4) / 4, (-height4) / 4);
                path4.lineTo((-width4) / 4, height4 / 4);
                path4.close();
                canvas.drawPath(path4, this.paint);
                canvas.restore();
                break;
            case 3:
                this.paint.setStyle(Paint.Style.STROKE);
                int width5 = getWidth();
                int height5 = getHeight();
                canvas.save();
                canvas.translate(width5 / 2, height5 / 2);
                Path path5 = new Path();
                // The check runs from the left edge down to the bottom centre and up to the
                // top-right corner, but only in mode 0; any other mode draws an empty path.
                if (this.mode == 0) {
                    path5.moveTo((-width5) / 2, 0.0f);
                    path5.lineTo(0.0f, height5 / 2);
                    path5.lineTo(width5 / 2, (-height5) / 2);
                }
                canvas.drawPath(path5, this.paint);
                canvas.restore();
                break;
            case 4:
                this.paint.setStyle(Paint.Style.STROKE);
                int width6 = getWidth();
                int height6 = getHeight();
                canvas.save();
                int i6 = width6 / 2;
                int i7 = height6 / 2;
                canvas.translate(i6, i7);
                Path path6 = new Path();
                int i10 = -width6;
                int i11 = -height6;
                // The first stroke runs from (w/4,-h/4) to (-w/4,h/4). A relative move of -h/2
                // then reaches (-w/4,-h/4), and a line of (w/2,h/2) ends at (w/4,h/4); a 36 px
                // square gives corners at ±9.
                path6.moveTo(width6 / 4, i11 / 4);
                path6.lineTo(i10 / 4, height6 / 4);
                path6.rMoveTo(0.0f, i11 / 2);
                path6.rLineTo(i6, i7);
                canvas.drawPath(path6, this.paint);
                canvas.restore();
                // setColor changes both the paint and this field, so drawing the cross puts the
                // paint back to the current colour.
                this.paint.setColor(this.color);
                break;
            case 5:
                // The redownload state draws exactly the same arrow as state 0.
                this.paint.setStyle(Paint.Style.STROKE);
                int width7 = getWidth();
                int height7 = getHeight();
                int i12 = height7 / 6;
                canvas.save();
                canvas.translate(width7 / 2, height7 / 2);
                Path path7 = new Path();
                float f7 = -height7 / 2;
                path7.moveTo(0.0f, f7);
                path7.lineTo(0.0f, ((height7 / 2) - this.strokeWidth) - i12);
                float f8 = -width7 / 2;
                path7.rMoveTo(f8, i12);
                path7.rLineTo(width7, 0.0f);
                path7.rMoveTo(f8, -i12);
                path7.rLineTo((width7 / 2) - this.strokeWidth, f7 + this.strokeWidth);
                path7.moveTo(0.0f, ((height7 / 2) - this.strokeWidth) - i12);
                path7.rLineTo(f8 + this.strokeWidth, f7 + this.strokeWidth);
                canvas.drawPath(path7, this.paint);
                canvas.restore();
                break;
        }
    }

    @Override // android.view.View
    public void onMeasure(int i, int i6) {
        // Ignores the parent's measure specs and always reports 12dp by 12dp, for example 36 px at
        // density 3.
        int size = DisplayUtils.dp2px(getContext(), 12.0f);
        setMeasuredDimension(size, size);
    }

    public void setState(int i) {
        this.state = i;
        // postInvalidate lets state changes come from threads other than the UI thread.
        postInvalidate();
    }

    /**
     * Takes a colour int and keeps the default mode, so the check is still drawn.
     */
    public StatusIconView(Context context, int i) {
        super(context);
        this.color = Color.parseColor("#5b6d8c");
        this.mode = 0;
        this.state = 0;
        this.color = i;
        initPaint();
    }

    /**
     * Sets both colour and mode; any mode other than MODE_DEFAULT leaves the check state blank.
     */
    public StatusIconView(Context context, int i, int i6) {
        super(context);
        this.color = Color.parseColor("#5b6d8c");
        this.state = 0;
        this.color = i;
        this.mode = i6;
        initPaint();
    }

    /**
     * Used for inflation: the attributes go to View, while the colour and mode stay at their
     * defaults.
     */
    public StatusIconView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.color = Color.parseColor("#5b6d8c");
        this.mode = 0;
        this.state = 0;
        initPaint();
    }

    public StatusIconView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.color = Color.parseColor("#5b6d8c");
        this.mode = 0;
        this.state = 0;
        initPaint();
    }

    /**
     * The colour field is updated too, so getColor returns the colour last set.
     */
    public void setColor(int i) {
        this.color = i;
        Paint paint = this.paint;
        // There is no paint only before initPaint has run, and then just the field changes. Unlike
        // setState, this calls invalidate, which must be called on the UI thread.
        if (paint != null) {
            paint.setColor(i);
            invalidate();
        }
    }
}
