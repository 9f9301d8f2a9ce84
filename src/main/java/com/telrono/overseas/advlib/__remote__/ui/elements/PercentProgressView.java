/*
 * View that draws a bar across the bottom third of its height with rounded bottom corners, fills
 * it from the left by progress, and writes the percentage near the fill's end. progress is a
 * fraction from 0 to 1: onDraw multiplies it by the width and the ##% format by 100. reset
 * switches to a flat gradient style with no track or corners and takes effect on the next draw.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import java.text.DecimalFormat;

public class PercentProgressView extends View {
    public float progress = 0;
    public String progressColor = "#FFE24A";
    public String textColor = "#FFA613";
    public int trackColor = Color.LTGRAY;
    public final Paint paint = new Paint();
    public int cornerRadius;

    public PercentProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        cornerRadius = DisplayUtils.dpToPx(getContext(), 6f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        Path outline = new Path();
        // Integer division: for h = 31 the bar top is at y = 20.
        outline.moveTo(0, 2 * h / 3);
        outline.quadTo(0, h, cornerRadius, h);                  // 左下圆角
        outline.lineTo(w - cornerRadius, h);
        outline.quadTo(w, h, w, 2 * h / 3);                  // 右下圆角
        outline.close();

        paint.setColor(trackColor);
        canvas.drawPath(outline, paint);

        // With w = 200 and progress 0.45 the fill ends at x = 90; ends nearer than cornerRadius to
        // an edge are pushed out so each rounded corner is drawn whole.
        int nextRight = (int) (progress * w);
        if (nextRight < cornerRadius) {
            nextRight = cornerRadius;
        } else if (nextRight > w - cornerRadius) {
            //满格
            nextRight = w;
        }
        Path path = new Path();
        path.moveTo(0, 2 * h / 3);
        path.quadTo(0, h, cornerRadius, h);

        if (nextRight == w) {
            /**
             * full
             */
            path.lineTo(nextRight - cornerRadius, h);//底边到圆角左
            path.quadTo(w, h, w, 2 * h / 3);// 右下圆角
        } else {
            /**
             * part full
             */
            path.lineTo(nextRight, h);
            path.lineTo(nextRight, 2 * h / 3);
        }
        path.close();

        int bgColor = Color.parseColor(progressColor);
        paint.setColor(bgColor);
        // 无圆角时使用渐变填充
        if (cornerRadius == 0) {
            LinearGradient gradient = new LinearGradient(0, 2 * h / 3, w, 2 * h / 3,
                    Color.parseColor("#00C781"), Color.parseColor("#40CC69"),
                    Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
        canvas.drawPath(path, paint);

        float textSize = DisplayUtils.dpToPx(getContext(), 10);
        paint.setTextSize(textSize);
        int textBgColor = Color.parseColor(textColor);
        paint.setColor(textBgColor);
        DecimalFormat format = new DecimalFormat("##%");
        String text = format.format(progress);
        // Keeps the text start four corner radii from the right edge; w = 200 and radius 18 caps
        // it at x = 128.
        if (nextRight > w - cornerRadius * 4) {
            nextRight = w - cornerRadius * 4;
        }
        canvas.drawText(text, nextRight, h / 2, paint);
    }

    public void setProgress(float p) {
        progress = p;
        postInvalidate();
    }

    public void reset() {
        progressColor = "#40CC69";
        textColor = "#00000000";
        // Color 0 is fully transparent, and radius 0 selects the gradient branch in onDraw.
        trackColor = 0;
        cornerRadius = 0;
    }
}
