/*
 * Draws a small grey chevron opening to the right as a divider: two 2 dp round-capped strokes run
 * from the middle of the left padded edge toward the top-right and bottom-right corners of the
 * content area.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class DividerView extends View {
    public DividerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Ignores the measure specs and always asks for 10 dp by 16 dp of content plus padding.
        setMeasuredDimension(DisplayUtils.dpToPx(getContext(), 10.0f) + getPaddingLeft() + getPaddingRight(), DisplayUtils.dpToPx(getContext(), 16.0f) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        // Worked example at density 2: a 16 dp content height is 32 px, so the apex sits 16 px
        // below the top padding, and each end is pulled in by the 4 px stroke width from the top
        // and bottom edges, keeping the round caps inside the view.
        int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        int strokeWidth = DisplayUtils.dpToPx(getContext(), 2.0f);
        paint.setStrokeWidth((float) strokeWidth);
        paint.setColor(Color.parseColor("#666666"));
        canvas.translate((float) paddingLeft, (float) (getPaddingTop() + (height / 2)));
        canvas.drawLine(0.0f, 0.0f, (float) width, (float) ((-(height / 2)) + strokeWidth), paint);
        canvas.drawLine(0.0f, 0.0f, (float) width, (float) ((height / 2) - strokeWidth), paint);
    }

    public DividerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DividerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
