/*
 * Draws a bitmap span vertically centered in its line instead of sitting on the baseline. getSize
 * reports the drawable's width and rewrites the line's font metrics around the image height. draw
 * then shifts the canvas so the image is centered between the line's top and bottom.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }
    /**
     * 设置居中
     *
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,int start, int end, float x,int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            //重新设置偏移
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }catch (Exception ex){

        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
                int drHeight = bounds.bottom - bounds.top;
                // Sizes the line to the drawable height, shifted up by a quarter of the font
                // height: a 40-pixel image with a 20-pixel font gives ascent -25 and descent 15.
                int centeredY = drHeight / 2 - fontHeight / 4;
                fm.ascent = -drHeight / 2 - fontHeight / 4;
                fm.descent = centeredY;
                fm.top = fm.ascent;
                fm.bottom = centeredY;
            }
            return bounds.right;
        }catch (Exception ex){
            // Falls back to an advance width of 20 if reading the drawable or the paint throws.
            return 20;
        }
    }
}
