/*
 * Handles long presses on three kinds of view, picked by the type given at construction. Type 0
 * passes the pressed element of a landing page to its controller. Type 1 moves a back bar through
 * a chain of close-button colors. Any other type cycles a URL bar's go button through three
 * colors, turning WebView content debugging on or off along the way.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import app.view.ClickDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.ColorUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.BackNaviBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.UrlNaviBar;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class LongClickDispatcher implements View.OnLongClickListener {

    /**
     * Chooses the branch in onLongClick; target must be the matching class (0: LandingWebView, 1:
     * BackNaviBar, otherwise UrlNaviBar) or the cast throws ClassCastException.
     */
    public final int type;
    public final ViewGroup target;

    public LongClickDispatcher(ViewGroup target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.type) {
            case 0: {
                AdxLogger.debug(LongClickDispatcher.class.getSimpleName(), "onLongClick");
                LandingWebView webView = (LandingWebView) target;
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null != result) {
                    LandPageController controller = webView.controller;
                    if (null != controller) {
                        // The controller's result is returned as is; with no hit result or no
                        // controller the press is not consumed.
                        return controller.showWxQrDialog(result.getType(), result.getExtra());
                    }
                }
            } return false;

            case 1: {
                BackNaviBar backNaviBar = (BackNaviBar) target;
                // Each long press moves styleMode one step from 0 to 3; at 3 or any other value
                // nothing changes, and the close click listener is set only on the step from 2 to
                // 3.
                switch (backNaviBar.styleMode) {
                    default:
                        break;

                    case 0:
                        backNaviBar.styleMode = 1;
                        backNaviBar.closeView.setTextColor(ColorUtils.makeOpaque(0x74A174));
                        break;

                    case 1:
                        backNaviBar.styleMode = 2;
                        backNaviBar.closeView.setTextColor(ColorUtils.makeOpaque(0x54A13D));
                        break;

                    case 2:
                        backNaviBar.styleMode = 3;
                        backNaviBar.closeView.setTextColor(ColorUtils.makeOpaque(0x3ABA3E));
                        backNaviBar.closeView.setOnClickListener(new ClickDispatcher(this, 6));
                }
            } return false;

            default: {
                UrlNaviBar urlNaviBar = (UrlNaviBar) target;
                // The text color holds the state: 0x3ABA3E turns debugging on, 0xFF984C00 turns it
                // off and sets black, and any other color moves to 0x3ABA3E, so from black it
                // takes two presses to turn debugging on.
                int color = urlNaviBar.goButton.getCurrentTextColor();
                if (color == ColorUtils.makeOpaque(0x3ABA3E)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                    urlNaviBar.goButton.setTextColor(0xFF984C00);
                } else if (color == 0xFF984C00) {
                    WebView.setWebContentsDebuggingEnabled(false);
                    urlNaviBar.goButton.setTextColor(0xFF000000);
                } else {
                    urlNaviBar.goButton.setTextColor(ColorUtils.makeOpaque(0x3ABA3E));
                }
            } return true;
        }
    }
}
