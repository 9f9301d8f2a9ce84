/*
 * Rounded progress indicator with no border or gradient: it fills a rounded rectangle in
 * triggerProperty's background color, covers the finished share of the width in the progress
 * color, and centers the current state's label on top. setProgressAndState adjusts the label or
 * progress for Running, Pause and Pending before handing on to GradientProgressView.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class RoundProgressView extends GradientProgressView {

    public RoundProgressView(Context context) {
        super(context);
    }

    @Override
    public void drawBorder(Canvas canvas, int w, int h) {
    }

    @Override
    public void drawBackground(Canvas canvas, int w, int h) {
        // Inset by the stroke width on every side: a 2 px stroke on a 100 x 40 view spans 2,2 to
        // 98,38.
        canvas.drawRoundRect(new RectF(triggerProperty.getStrokeWidth(), triggerProperty.getStrokeWidth(),
                w - triggerProperty.getStrokeWidth(),
                h - triggerProperty.getStrokeWidth())
                , triggerProperty.getRadius(), triggerProperty.getRadius(), maskPaint);
    }

    @Override
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState state, float progress) {
        if (state == IProgressIndicator.ProgressIndicatorState.Running) {
            // Used as a String.format pattern with the truncated progress as its only argument, so
            // 37.8 with the default pattern gives 37%.
            String noEmpty = !TextUtils.isEmpty(triggerProperty.getDownloadingText()) ?
                    triggerProperty.getDownloadingText() : "%d%%";
            indicatorStateText.put(IProgressIndicator.ProgressIndicatorState.Running, String.format(noEmpty,
                    (int) progress));
        } else if (state == IProgressIndicator.ProgressIndicatorState.Pause) {
            // Only fills in progress when none is stored; the passed value still goes on to the
            // superclass.
            if (this.progress == 0)
                this.progress = progress;
        } else if (state == IProgressIndicator.ProgressIndicatorState.Pending) {
            progress = 100;
        }
        super.setProgressAndState(state, progress);
    }

    @Override
    public void setmState(IProgressIndicator.ProgressIndicatorState state) {

    }

    @Override
    public void drawIndicatorText(Canvas canvas) {
        final int h = getHeight();
        final int w = getWidth();
        CharSequence text = indicatorStateText.get(state);
        text = text == null ? "" : text;

        // Fill and text are drawn into an offscreen layer that restore composites; progress here
        // runs 0 to 100, so 50 covers half the width.
        canvas.saveLayer(new RectF(0, 0, w, h),
                fillPaint, Canvas.ALL_SAVE_FLAG);

        canvas.drawRect(0, 0, progress / 100f * w, h, backgroundPaint);
        Rect bounds = new Rect();
        fillPaint.setTextSize(triggerProperty.getTextSize());
        fillPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
        int cnt = text.length();
        // draw
        float startX = (getWidth() - bounds.right) / 2;
        int startY = (getHeight() - bounds.height()) / 2;
        canvas.drawText(text, 0, cnt, startX, startY + bounds.height() - 3
                , fillPaint);

        canvas.restore();

    }

    @Override
    public void initPaints() {
        super.initPaints();
        // Runs after the superclass setup so these triggerProperty settings are applied last.
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(triggerProperty.getBgColor());
        backgroundPaint.setColor(triggerProperty.getProgressColor());
        fillPaint.setFakeBoldText(triggerProperty.isForceBold());
    }

    public void setText(String text, IProgressIndicator.ProgressIndicatorState state, boolean redraw) {
        if (!TextUtils.isEmpty(text)) {
            if (indicatorStateText != null)
                indicatorStateText.put(state, text);
            if (redraw)
                postInvalidate();
        }
    }

    @Override
    public void prepareDraw() {
    }
}
