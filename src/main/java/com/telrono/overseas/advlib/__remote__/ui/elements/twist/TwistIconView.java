/*
 * Draws a white rounded-outline frame with a short line near its bottom. It uses one stroke Paint,
 * built in the constructor and reused on every draw.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class TwistIconView extends View {

    public final Paint paint;
    /**
     * Kept as a field because onDraw insets the frame by it.
     */
    public final int strokeWidth;

    public TwistIconView(Context ctx) {
        super(ctx);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = DisplayUtils.dp2px(getContext(), 4);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setShadowLayer(2, 0, 0, Color.parseColor("#4D000000"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // Insetting by the full stroke width keeps the stroke, which is centered on the path, and
        // its shadow inside the view bounds.
        RectF frame = new RectF(
                strokeWidth, strokeWidth,
                width - strokeWidth, height - strokeWidth
        );
        // rect frame
        int radius = DisplayUtils.dp2px(getContext(), 7);
        canvas.drawRoundRect(frame, radius, radius, paint);
        // bottom line
        float startX = DisplayUtils.dp2px(getContext(), 14);
        float stopX = DisplayUtils.dp2px(getContext(), 22);
        float y = DisplayUtils.dp2px(getContext(), 45);
        canvas.drawLine(startX, y, stopX, y, paint);
    }

}
