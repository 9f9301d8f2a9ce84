/*
 * Replaces the button's text with the localized download-now string, a space and the given text;
 * RoundRectButton.setProgress posts it, so the change runs on the view's UI thread.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import com.telrono.overseas.advlib.R;

public final class ButtonTextRunnable implements Runnable {
    public final RoundRectButton button;
    public final String text;

    public ButtonTextRunnable(RoundRectButton button, String str) {
        this.button = button;
        this.text = str;
    }

    @Override
    public final void run() {
        this.button.setText(this.button.getContext().getResources()
                .getString(R.string.qm_oversea_download_now) + " " + this.text);
    }
}
