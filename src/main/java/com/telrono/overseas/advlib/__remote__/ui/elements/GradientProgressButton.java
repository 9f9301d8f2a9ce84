/*
 * Progress button painted with a horizontal gradient; setProgressAndState turns each download
 * state into a stored progress value and label, then requests a redraw.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import com.telrono.overseas.advlib.R;

public class GradientProgressButton extends GradientProgressView {
    public GradientProgressButton(Context context) {
        super(context);
    }

    @Override
    public void prepareDraw() {
        String startColor = "#FF8B24", endColor = "#FF4E37";
        try {
            String gradientColors = triggerProperty.getGradientColors();
            if (!TextUtils.isEmpty(gradientColors)) {
                // The setting is two color strings joined by '-'; with only one part, colors[1]
                // throws inside the try, leaving the new start color and the default end color.
                String[] colors = gradientColors.split("-");
                startColor = colors[0];
                endColor = colors[1];
            }
        } catch (Exception e) {

        }
        // Spans x from 0 to the current width, so layout must be done first; both strings must be
        // valid for Color.parseColor, which runs outside the try.
        LinearGradient backGradient = new LinearGradient(0, 0, getWidth(), 0,
                Color.parseColor(startColor), Color.parseColor(endColor),
                Shader.TileMode.CLAMP);

        fillPaint.setShader(backGradient);
        strokePaint.setShader(backGradient);
    }

    @Override
    public void setPauseProgressValue(float progress) {
        if (state == IProgressIndicator.ProgressIndicatorState.Pause) {
            this.progress = progress;
        }
    }

    @Override
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState state, float progress) {
        this.state = state;
        switch (state) {
            case Pause:
            case Error:
                // Zero keeps the earlier value, so Pause after 40 with progress 0 still draws 40.
                if (progress == 0) {
                    break;
                } else {
                    this.progress = progress;
                }
                break;
            case Pending:
            case Finished:
            case Installed:
                this.progress = 100;
                break;
            case Running:
                // Falls through to default to store progress; the float is appended as is, so 42
                // shows as 42.0%.
                indicatorStateText.put(IProgressIndicator.ProgressIndicatorState.Running, getContext().getResources().getString(R.string.qm_oversea_downloading) + progress + "%");
            default:
                this.progress = progress;
                break;
        }
        postInvalidate();
    }
}
