/*
 * A LinearLayout that clips each child, as it is drawn, to a rounded rectangle covering the
 * layout's whole bounds, so children's corners are cut to the radius.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.taskcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class RoundedLinearLayout extends LinearLayout {
    /**
     * Radius in dp; drawChild converts it to pixels on every draw.
     */
    public float mRadius = 10;

    public RoundedLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float radius = DisplayUtils.dpToPx(getContext(), mRadius);
        Path path = null;
        // A radius of 0 or less leaves path null, and children then draw unclipped.
        if (radius > 0) {
            path = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        }
        if (null != path) {
            // save and restore bracket the clip so it applies to this child only and does not
            // carry over to the next child or the layout's later drawing.
            canvas.save();
            canvas.clipPath(path);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (null != path) {
            canvas.restore();
        }
        return result;
    }

    /**
     * Takes a dp value; the new radius is used on the next redraw, which this setter does not
     * request.
     */
    public void setmRadius(float mRadius) {
        this.mRadius = mRadius;
    }
}
