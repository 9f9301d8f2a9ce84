/*
 * Creates the ad web view as a DefaultAdWebView for the given context, and isEnabled returns false
 * unconditionally.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.DefaultAdWebView;

public class WebViewFactory {

    public static AdWebView createWebView(Context context) {
        return new DefaultAdWebView(context);
    }

    public static boolean isEnabled() {

        return false;
    }
}
