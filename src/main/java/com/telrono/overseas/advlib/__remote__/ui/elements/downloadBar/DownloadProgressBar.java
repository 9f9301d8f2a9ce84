/*
 * Progress indicator for the download bar that adjusts two states before passing them to
 * ProgressIndicatorView. For Running it turns the template into text with the current percent, and
 * for Pending it fills the bar when the pending style is "fill".
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.downloadBar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;
import com.telrono.overseas.advlib.__remote__.ui.elements.ProgressIndicatorView;

public class DownloadProgressBar extends ProgressIndicatorView {
    public DownloadProgressBar(Context context) {
        super(context);
    }

    public DownloadProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState state, float progress) {
        if (state == IProgressIndicator.ProgressIndicatorState.Running) {
            // The progress is truncated to an int, not rounded, so with a template of "%d%%" a
            // value of 57.9 shows "57%".
            String tempS = (String) triggerProperty.getIndicatorMap().get(state);
            indicatorStateText.put(IProgressIndicator.ProgressIndicatorState.Running, String.format(tempS, (int) progress));
        } else if (state == IProgressIndicator.ProgressIndicatorState.Pending) {
            if ("fill".equals(triggerProperty.getPendingStyle())) {
                // Forcing 100 draws a full bar for the pending state.
                progress = 100;
            }
        }
        super.setProgressAndState(state, progress);
    }
}
