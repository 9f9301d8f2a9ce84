package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;

/**
 * The white bubble of a FitPopupWindow, with a small arrow toward the anchor. Vertical orientation
 * 1 puts the popup above the anchor (arrow at the bottom), 4 below it (arrow at the top).
 * Horizontal orientation 3 counts the arrow's x from the left edge, 2 from the right edge.
 */
public class FitPopupWindowLayout extends RelativeLayout {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final float radius;
    public final float arrowSize;
    public int horizontalOrientation = 3;
    public int verticalOrientation = 1;
    public int arrowX;

    public FitPopupWindowLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        radius = DimensionUtils.dpToPx(context, 8);
        arrowSize = DimensionUtils.dpToPx(context, 8);
    }

    public void setOrientation(int horizontalOrientation, int verticalOrientation, int arrowX) {
        this.horizontalOrientation = horizontalOrientation;
        this.verticalOrientation = verticalOrientation;
        this.arrowX = arrowX;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        boolean arrowDown = verticalOrientation == 1;
        RectF body = arrowDown ? new RectF(0, 0, w, h - arrowSize) : new RectF(0, arrowSize, w, h);
        float x = horizontalOrientation == 2 ? w - arrowX : arrowX;
        x = Math.max(radius + arrowSize, Math.min(w - radius - arrowSize, x));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        if (arrowDown) {
            path.moveTo(x - arrowSize, body.bottom);
            path.lineTo(x, h);
            path.lineTo(x + arrowSize, body.bottom);
        } else {
            path.moveTo(x - arrowSize, body.top);
            path.lineTo(x, 0);
            path.lineTo(x + arrowSize, body.top);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
