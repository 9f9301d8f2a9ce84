/*
 * Chrome client that logs a debug line for each progress change and each received title, then runs
 * the default WebChromeClient handling.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class WebViewChromeClient extends WebChromeClient {
    /**
     * Only the event name is logged, not the progress value, so every step writes the same line.
     */
    @Override
    public final void onProgressChanged(WebView webView, int i) {
        AdxLogger.debug("MyWebView", "onProgressChanged", new Object[0]);
        super.onProgressChanged(webView, i);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        AdxLogger.debug("MyWebView", "onReceivedTitle", new Object[0]);
        super.onReceivedTitle(webView, str);
    }
}
