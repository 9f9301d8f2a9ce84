/*
 * Progress indicator that draws only centred bold text. In the Running state it appends the
 * whole-number progress and a percent sign to that state's text. In every other state it shows the
 * state's text alone, or nothing if the state has none.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

public class ProgressTextView extends ProgressIndicatorView {
    public final Rect textBounds;

    public ProgressTextView(Context context) {
        super(context);
        textBounds = new Rect();
    }


    @Override
    public void onDraw(Canvas canvas) {
        prepareDraw();

        CharSequence text = indicatorStateText.get(state);
        // The cast truncates, so a state text L with progress 42.7 draws as L42%. A missing
        // Running text still shows 42%.
        if (state == IProgressIndicator.ProgressIndicatorState.Running) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(text == null ? "" : text)
                    .append((int) progress)
                    .append("%");
            text = stringBuilder;
        } else {
            text = indicatorStateText.get(state);
        }
        if (text == null) {
            text = "";
        }
        fillPaint.setTextSize(triggerProperty.getTextSize());
        fillPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        fillPaint.setColor(triggerProperty.getTextColor());
        fillPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        // The bounds' right edge serves as the text width for horizontal centring. The baseline
        // sits at the bottom of the vertically centred bounds, less 3px.
        canvas.drawText(text, 0, text.length(), (getWidth() - textBounds.right) / 2, (getHeight() - textBounds.height()) / 2 + textBounds.height() - 3,
                fillPaint);
    }

    @Override
    public void setAdsObject(AdsObject adsObject) {
        // Stores the ad object only; nothing is redrawn here.
        this.adsObject = adsObject;
    }

    @Override
    public void initPaints() {
        super.initPaints();
    }
}
