/*
 * Chrome client whose behaviour depends on type and on the owner it was built with. Type 0 expects
 * a LandingWebView owner and forwards progress and title changes to its controller before the
 * default handling. Type 1 expects a WebViewActivity owner and serves popup windows with a fresh
 * WebView. Other type and callback pairs fall through to the WebChromeClient defaults.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class LandingChromeClient extends WebChromeClient {

    public final int type;
    public final KeyEvent.Callback owner;

    /**
     *
     * @param owner
     *         本实例所绑定的所有者。
     */
    public LandingChromeClient(KeyEvent.Callback owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        switch (this.type) {
            default:
                super.onProgressChanged(webView, i);
                return;

            case 0:
                AdxLogger.debug(LandingChromeClient.class.getSimpleName(), "onProgressChanged");
                LandingWebView view = (LandingWebView) owner;
                LandPageController controller = view.controller;
                if (null != controller) {
                    // A null controller only skips the forward; super still runs.
                    controller.onProgressChanged(i);
                }
                super.onProgressChanged(webView, i);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        switch (this.type) {
            default:
                super.onReceivedTitle(webView, s);
                return;

            case 0:
                AdxLogger.debug(LandingChromeClient.class.getSimpleName(), "onReceivedTitle");
                LandingWebView view = (LandingWebView) owner;
                LandPageController controller = view.controller;
                if (null != controller) {
                    controller.onReceivedTitle2(s);
                }
                super.onReceivedTitle(webView, s);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isFocused, boolean isUserGesture, Message msg) {
        switch (this.type) {
            default:
                return super.onCreateWindow(view, isFocused, isUserGesture, msg);

            case 1:
                // The new window gets its own LandingWebViewClient of type 1 bound to this chrome
                // client, and is built from the context of the activity's existing webview.
                LandingWebViewClient cli = new LandingWebViewClient(this, 1);
                WebView secondView = new WebView(((WebViewActivity) owner).webview.getContext());
                secondView.setWebViewClient(cli);
                // Handing the view back through the WebViewTransport in msg.obj and sending the
                // message completes the request; returning true tells WebView a window was
                // created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) (msg.obj);
                transport.setWebView(secondView);
                msg.sendToTarget();
                return true;
        }
    }
}
