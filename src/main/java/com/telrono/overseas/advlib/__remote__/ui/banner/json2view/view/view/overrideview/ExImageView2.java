/*
 * Image view that clips its drawing to a bordered circle or a rounded rectangle before the
 * superclass paints. onDraw picks circle mode when enableCircleBorder is set and
 * circleOutborderWidth is not -1. Otherwise it clips to a rounded rectangle, using the dp radius
 * and excludeCorner, unless clipping is disabled or the radius is not positive. Each clip sits
 * between canvas.save and canvas.restore, so it ends once the superclass has drawn.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class ExImageView2 extends ExImageView {

    /**
     * -1 rounds all four corners. 0, 1, 2 and 3 square the left, right, bottom and top side
     * respectively, and any other value rounds all corners.
     */
    public int excludeCorner = -1;
    // 控制圆角
    public float radius = 0;
    protected AdsObject mAdsObject;
    public boolean disableClipcanvas = false;
    public boolean enableCircleBorder = false;
    /**
     * Border width in dp. -1 keeps circle mode off even when enableCircleBorder is true.
     */
    public float circleOutborderWidth = -1;
    /**
     * Parsed with Color.parseColor on every circle draw, so it must be a colour string that method
     * accepts or drawing throws.
     */
    public String circleOutborderColor = "#FFFFFFFF";

    public ExImageView2(Context context) {
        super(context);
    }

    public String getCircleOutborderColor() {
        return circleOutborderColor;
    }

    public float getCircleOutborderWidth() {
        return circleOutborderWidth;
    }

    public float getRadius() {
        return radius;
    }

    public AdsObject getmAdsObject() {
        return mAdsObject;
    }

    public boolean isDisableClipcanvas() {
        return disableClipcanvas;
    }

    public boolean isEnableCircleBorder() {
        return enableCircleBorder;
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean clipCircle = false;
        boolean clipCanvas = false;
        if (enableCircleBorder && circleOutborderWidth != -1) {
            clipCircle = true;
            // Both centre coordinates come from the shorter view side, so a non-square view
            // gets its circle in the top-left square: 200x100 gives centre (50, 50) with radius 50
            // minus the border in px.
            int min = Math.min(getWidth(), getHeight());
            int min1 = Math.min(getWidth(), getHeight());
            // The circle radius loses the full border width. A 100px square view with a 2dp border
            // at density 2 gives r = 50 - 4 = 46.
            int dpToPxBorderWidth = (int) DisplayUtils.dpToPx(getContext(), circleOutborderWidth);
            int x = min / 2;
            int y = min1 / 2;
            float r = x - dpToPxBorderWidth;
            int color = Color.parseColor(circleOutborderColor);
            borderPaint.setColor(color);
            borderPaint.setStrokeWidth(dpToPxBorderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            canvas.drawCircle(x, y, r, borderPaint);
            // The clip circle equals the border circle, so anything the superclass draws within r
            // covers the inner half of the stroke.
            Path path = new Path();
            path.addCircle(x, y, r, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(path);
        }
        // The rounded clip is tried only when circle mode was not chosen and clipping is not
        // disabled.
        if (!clipCircle && !isDisableClipcanvas()) {
            clipCanvas = true;
            Path path = new Path();
            float radius = DisplayUtils.dpToPx(getContext(), this.radius);
            if (radius > 0) {
                // the excluded corner's side is pushed outside the view so that corner stays square
                float left = excludeCorner == 0 ? radius : 0;
                float bottom = excludeCorner == 2 ? radius : 0;
                float right = excludeCorner == 1 ? radius : 0;
                float top = excludeCorner == 3 ? radius : 0;

                // With a radius of 8dp at density 2 (16px) and excludeCorner 0, the rect spans x
                // from -16 to the width. Both left corners then fall outside the view.
                path.addRoundRect(new RectF((int) (0 - left), 0 - top, (int) (this.getWidth() + right), this.getHeight() + bottom), radius, radius, Path.Direction.CW);
                canvas.save();
                canvas.clipPath(path);
            } else {
                // A radius of 0 or less made no save, so clipCanvas is reset to keep restore from
                // running without a matching save.
                clipCanvas = false;
            }
        }
        super.onDraw(canvas);
        // Restores only when one of the two exclusive modes made a save above.
        if (clipCircle) {
            canvas.restore();
            AdxLogger.info("ExImageView2", "drawOutBorder");
        } else if (clipCanvas) {
            canvas.restore();
            AdxLogger.info("ExImageView2", "clip");
        }


    }


    public void setCircleOutborderColor(String circleOutborderColor) {
        this.circleOutborderColor = circleOutborderColor;
    }

    public void setCircleOutborderWidth(float circleOutborderWidth) {
        this.circleOutborderWidth = circleOutborderWidth;
    }

    public void setDisableClipcanvas(boolean disableClipcanvas) {
        this.disableClipcanvas = disableClipcanvas;
    }

    public void setEnableCircleBorder(boolean enableCircleBorder) {
        this.enableCircleBorder = enableCircleBorder;
    }

    public void setExcludeCorner(int excludeCorner) {
        this.excludeCorner = excludeCorner;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setmAdsObject(AdsObject mAdsObject) {
        this.mAdsObject = mAdsObject;
    }

    /**
     * Shared by every circle-border draw; onDraw sets its colour, width, style and antialiasing
     * each time.
     */
    public final Paint borderPaint = new Paint();

}
