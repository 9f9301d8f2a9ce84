/*
 * Keeps the web container from jumping when its layout changes, for example when the host is
 * resized. A changed top is put back to the old top. When the host's height has changed by a large
 * amount, the old bottom is shifted by that change.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;

public final class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    public final ScrollableLandingView host;

    public KeyboardLayoutListener(ScrollableLandingView view) {
        this.host = view;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int delta;
        ScrollableLandingView host = this.host;
        if (host.ad != null) {
            delta = host.getHeight() - host.lastHeight;
            // A change counts only when a height was recorded before and the change exceeds a
            // quarter of AdRequestStats.clickCount. The first layout only records the height.
            if (host.lastHeight != 0 && Math.abs(delta) > AdRequestStats.clickCount / 4) {
                oldBottom += delta;
            }
            host.lastHeight = host.getHeight();
        }
        if (oldTop != top && oldTop > 0) {
            view.setTop(oldTop);
            view.setBottom(oldBottom);
        }
    }
}
