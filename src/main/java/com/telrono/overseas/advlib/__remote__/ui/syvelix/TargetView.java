/*
 * A custom view that draws a white outlined circle with an X of four diagonal strokes from its
 * centre. onMeasure always reports a square of size pixels, 36 dp by default and changed by
 * setSize, whatever the parent asks for. onDraw takes all geometry from the width alone.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class TargetView extends View {
    /**
     * Pixel side length of the square; getContext() is already set when field initialisers run, so
     * the dp conversion can use it.
     */
    public int size = DisplayUtils.dipToPx(getContext(), 36f);

    public TargetView(Context context) {
        super(context);
    }

    public TargetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        // Stroke width and circle inset, 1 dp in pixels.
        int s = DisplayUtils.dipToPx(getContext(), 1f);

        // Suppose the width is 108 px and dipToPx gives 3 for 1 dp: offset is 21, center is 54,
        // and the circle radius is 54 - 6 = 48.
        int offset = w / 5;
        int center = w / 2;

        // Moving the origin to the centre lets the circle and the four diagonal lines be drawn
        // from (0, 0).
        canvas.translate(center, center);

        /* Create the Paint instance. */
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(s);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        /* Draw the shapes on Canvas */
        canvas.drawCircle(0, 0, center - s * 2, paint);

        canvas.drawLine(0, 0, offset, offset, paint);
        canvas.drawLine(0, 0, offset, -offset, paint);
        canvas.drawLine(0, 0, -offset, -offset, paint);
        canvas.drawLine(0, 0, -offset, offset, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so a match_parent or fixed layout size still produces a
        // square of size pixels.
        setMeasuredDimension(size, size);
    }

    /**
     * Takes dp, not pixels. postInvalidate can be called from a background thread and schedules a
     * redraw.
     */
    public void setSize(int width) {
        this.size = DisplayUtils.dipToPx(getContext(), width);
        this.postInvalidate();
    }
}
