/*
 * Click listener that passes each click, with the clicked view, to CommonCountdownView.handleClick
 * for the countdown view it was built with.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.View;

public final class CountdownClickListener implements View.OnClickListener {
    public final CommonCountdownView countdownView;

    public CountdownClickListener(CommonCountdownView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public final void onClick(View v) {
        CommonCountdownView.handleClick(this.countdownView, v);
    }
}
