package com.telrono.overseas.advlib.__remote__.ui.elements.playicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;

/**
 * The round play button drawn over a video: a dark translucent disc with a white triangle, and the
 * video's length in small text under the triangle when one is set.
 */
public class PlayIconView extends View implements TimeSettable {
    public final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path triangle = new Path();
    public String timeText;

    public PlayIconView(Context context) {
        super(context);
        discPaint.setColor(Color.parseColor("#80000000"));
        iconPaint.setColor(Color.WHITE);
        iconPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setTime(int seconds) {
        timeText = seconds > 0 ? DateUtils.formatMinutes(seconds) : null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, discPaint);
        float side = r * 0.7f;
        float top = timeText == null ? cy - side / 2 : cy - side * 0.75f;
        triangle.reset();
        triangle.moveTo(cx - side * 0.35f, top);
        triangle.lineTo(cx + side * 0.55f, top + side / 2);
        triangle.lineTo(cx - side * 0.35f, top + side);
        triangle.close();
        canvas.drawPath(triangle, iconPaint);
        if (timeText != null) {
            iconPaint.setTextSize(r * 0.35f);
            canvas.drawText(timeText, cx, top + side + r * 0.4f, iconPaint);
        }
    }
}
