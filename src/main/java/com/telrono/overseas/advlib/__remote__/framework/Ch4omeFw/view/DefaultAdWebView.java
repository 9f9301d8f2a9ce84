package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.content.Context;

/**
 * The web view WebViewFactory hands out: the landing page web view with its controller.
 */
public class DefaultAdWebView extends LandingWebView {

    public DefaultAdWebView(Context context) {
        super(context);
    }
}
