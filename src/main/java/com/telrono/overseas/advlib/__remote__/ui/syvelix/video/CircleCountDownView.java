/*
 * A round variant of the countdown view: a translucent disc with an outline shows the remaining
 * seconds, and a white cross replaces them once the count ends or replay is set. It reuses the
 * parent's paints, sizes and counting state, and adds its own white text paint, which initPaints
 * creates while the parent constructor runs. Closeability depends only on showCloseTime and
 * totalTime, and taps and back presses close the Activity without any exit dialog.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import strings.KeyBuilder;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class CircleCountDownView extends VideoCountDownView {
    protected Paint countTextPaint;

    public CircleCountDownView(Context context, AdsObject adsObject, int vDuration) {
        super(context, adsObject, vDuration);
    }

    @Override
    public void onClick(View v) {
        // With showCloseTime 5 and totalTime 30 the view is never closeable, so a tap closes only
        // once countTime is negative; with showCloseTime 0 a tap closes at a count of 0 or below,
        // or during replay.
        if ((countTime <= 0 || replay || !isCloseable()) && (showCloseTime <= 0 || countTime < 0)) {
            Context context = v.getContext();
            if (context instanceof Activity) ((Activity) context).finish();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80000000"));
        canvas.drawCircle(circleSize / 2, circleSize / 2, circleSize / 2 - strokeWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DDFFFFFF"));
        canvas.drawCircle(circleSize / 2, circleSize / 2, circleSize / 2 - strokeWidth, paint);

        if (countTime > 0 && !replay) {
            // Centring uses the width of the plain decimal count, measured with the count paint.
            textWidth = countTextPaint.measureText(countTime + "");
            StringBuilder builder = new StringBuilder();
            String text = KeyBuilder.format(countTime, "");
            canvas.drawText(text, textX + (circleSize - textWidth) / 2, textBaselineY, countTextPaint);
        } else {
            drawCross(circleSize / 2, circleSize / 2, crossSize, canvas);
        }
    }

    @Override
    public void initPaints(Context context) {
        super.initPaints(context);
        countTextPaint = new Paint();
        countTextPaint.setAntiAlias(true);
        countTextPaint.setColor(Color.parseColor("#FFFFFF"));
        countTextPaint.setTextSize(DisplayUtils.dip2px(context, 13));
        countTextPaint.setStyle(Paint.Style.FILL);
        countTextPaint.setTextAlign(Paint.Align.LEFT);
        countTextPaint.setStrokeWidth(DisplayUtils.dip2px(context, 1.5f));
    }

    @Override
    public boolean isCloseable() {
        // Does not read countTime, so the result stays the same for the whole count.
        return showCloseTime == 0 || totalTime - showCloseTime <= 0;
    }

    @Override
    public void drawCross(int i, int i2, int crossSize, Canvas canvas) {
        canvas.save();
        canvas.translate(i, i2);
        canvas.drawLine(0, 0, crossSize, crossSize, countTextPaint);
        canvas.drawLine(0, 0, crossSize, -crossSize, countTextPaint);
        canvas.drawLine(0, 0, -crossSize, -crossSize, countTextPaint);
        canvas.drawLine(0, 0, -crossSize, crossSize, countTextPaint);
        canvas.restore();
    }

    @Override
    public void handleBack(Activity hostActivity) {
        // Unlike the parent, back never opens a dialog; while counting, it is ignored.
        if (countTime <= 0 || replay) {
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }
    }
}
