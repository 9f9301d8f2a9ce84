/*
 * Progress bar variant that paints a horizontal gradient and can draw a bitmap icon next to the
 * state label. prepareDraw installs the gradient on both paints, and initPaints fixes the corner
 * radius at 3dp. drawIndicatorText draws the label and then the progress fill into one offscreen
 * layer, so the inherited xfermode blends the two. The bitmap is drawn afterwards, on top and
 * outside that layer.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;

public class GradientProgressView extends ProgressIndicatorView {
    protected int cornerRadius;
    protected Bitmap bitmap;
    protected int barWidth;

    public GradientProgressView(Context context) {
        super(context);
    }

    @Override
    public void drawIndicatorText(Canvas canvas) {
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        Rect oriRect = new Rect(0, 0, 0, 0);
        // The icon's destination box starts two corner radii from the left, is inset one radius at
        // top and bottom, and is barWidth wide. The label is centred in the space to its right.
        RectF addRect = new RectF(cornerRadius * 2, cornerRadius, cornerRadius * 2 + barWidth, getHeight() - cornerRadius);
        if (bitmap != null) {
            oriRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        CharSequence textTitle = indicatorStateText.get(state);
        // A state with no configured text draws an empty label.
        if (textTitle == null) {
            textTitle = "";
        }

        canvas.saveLayer(new RectF(0, 0, canvasWidth, canvasHeight), fillPaint, Canvas.ALL_SAVE_FLAG);
        Rect textBound = new Rect();
        fillPaint.setTextSize(triggerProperty.getTextSize());
        fillPaint.getTextBounds(textTitle.toString(), 0, textTitle.length(), textBound);
        // x centres the text in the width right of the icon box, then shifts it back one radius.
        // For example, width 300, box right 50 and text 100 give (300-50-100)/2+50-r = 125-r. y
        // centres the text bounds vertically and raises the baseline by 3px.
        canvas.drawText(textTitle, 0, textTitle.length(), (getWidth() - addRect.right - textBound.right) / 2f + addRect.right - cornerRadius,
                (getHeight() - textBound.height()) / 2 + textBound.height() - 3, fillPaint);

        fillPaint.setXfermode(xfermode);
        // The fill width is progress as a percentage of the view width, so progress is on a 0 to
        // 100 scale; 40 on a 300px view fills to x=120.
        canvas.drawRect(triggerProperty.getStrokeWidth(), triggerProperty.getStrokeWidth(), progress / 100.0F * canvasWidth, canvasHeight, fillPaint);
        fillPaint.setXfermode(null);
        // Restoring merges the layer. The bitmap is drawn after this, so the xfermode never
        // touches it.
        canvas.restore();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, oriRect, addRect, null);
        }
    }

    @Override
    public void initPaints() {
        super.initPaints();
        cornerRadius = (int) DimensionUtils.dpToPx(getContext(), 3);
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        Shader mShader = new LinearGradient(0, 0, getWidth(), 0, Color.parseColor("#FF8B24"), Color.parseColor("#FF4E37"), Shader.TileMode.CLAMP); //创建一个线性渐变
        fillPaint.setShader(mShader);
        strokePaint.setShader(mShader);
    }
}
