/*
 * Draws a close mark: two round-capped diagonal strokes that cross the view's padded content box.
 * Both strokes use one Paint that the constructors build once through initPaint.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;

public class CloseView extends View {
    public final float strokeWidthDp = 2.0F;
    public Paint paint;
    public CloseView(Context context) {
        super(context);
        initPaint();
    }
    public CloseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    public final void initPaint() {
        paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#e8e8e8"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The stroke is 2dp converted to pixels, truncated to int and capped at 7px. At density 3
        // it is 6px; at density 4 the 8px result is cut to 7.
        int strokeWidth = (int) DimensionUtils.dpToPx(getContext(), strokeWidthDp);
        if (strokeWidth > 7) {
            strokeWidth = 7;
        }
        paint.setStrokeWidth(strokeWidth);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first stroke runs from the top-left padded corner to the bottom-right one, and the
        // second from bottom-left to top-right. With zero padding they are the full view
        // diagonals.
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        canvas.drawLine(getPaddingLeft(), getHeight() - getPaddingBottom(), getWidth() - getPaddingRight(), getPaddingTop(), paint);
    }
}
