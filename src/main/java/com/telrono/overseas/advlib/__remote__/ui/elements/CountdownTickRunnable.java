/*
 * Renders one second of a countdown on a CommonCountdownView, then posts itself on that view again
 * a second later until remainingSeconds reaches zero. Each run reads the view's flags and counter
 * and draws the number, with a highlighted prefix, followed by the skip string. It then either
 * decrements and reposts or ends the countdown. For remainingSeconds 3 the runs show 3, 2 and 1 a
 * second apart; the fourth run renders 0 and at once finishes or switches to the plain skip text.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

public final class CountdownTickRunnable implements Runnable {
    public final CommonCountdownView countdownView;

    public CountdownTickRunnable(CommonCountdownView commonCountdownView) {
        this.countdownView = commonCountdownView;
    }

    @Override
    public final void run() {
        if (this.countdownView.showCountdown) {
            this.countdownView.setVisibility(View.VISIBLE);
            if (this.countdownView.hideCountdownText) {
                this.countdownView.setText("");
            } else {
                String skip = AppContextUtils.getAppContext().getResources()
                        .getString(R.string.qm_oversea_skip);
                String templateStr = this.countdownView.remainingSeconds + " " + skip;
                SpannableStringBuilder spannableSkipText = new SpannableStringBuilder(templateStr);
                // The span length is the digit count of the number, so for 10 the color and bold
                // cover the first two characters.
                int skipLength = String.valueOf(this.countdownView.remainingSeconds).length();
                spannableSkipText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5240")),
                        0, skipLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableSkipText.setSpan(new StyleSpan(Typeface.BOLD), 0, skipLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.countdownView.setText(spannableSkipText);
            }
        } else {
            this.countdownView.setVisibility(View.INVISIBLE);
        }

        // The number is still rendered on the last run, but at zero or below it is replaced at
        // once by finishCountdown or by the plain skip text.
        if (this.countdownView.remainingSeconds <= 0) {
            if (!this.countdownView.showCountdown) {
                this.countdownView.setVisibility(View.VISIBLE);
            }

            if (this.countdownView.autoFinish) {
                this.countdownView.finishCountdown();
            } else {
                this.countdownView.setText(R.string.qm_oversea_skip);
                if (this.countdownView.timeOverListener != null) {
                    this.countdownView.timeOverListener.onTimeOver();
                }
            }

        } else {
            CommonCountdownView view = this.countdownView;
            view.remainingSeconds -= 1;
            this.countdownView.postDelayed(this, 1000L);
        }
    }
}
