/*
 * A plain view that paints a filled white anti-aliased circle with a fixed 10 dp radius at its
 * center, whatever its size.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.taskcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class CircleView extends View {
    public final Paint paint;
    public final int radius;

    public CircleView(Context context) {
        super(context);
        paint = new Paint();
        radius = DisplayUtils.dpToPx(getContext(), 10.0f);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.paint;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        // Integer division centers the circle and rounds down on odd sizes: a 41x41 view centers
        // at (20, 20). Stroke width has no effect with FILL style.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }
}
