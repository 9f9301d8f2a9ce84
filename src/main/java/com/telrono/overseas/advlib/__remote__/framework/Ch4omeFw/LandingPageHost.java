/*
 * Contract for a landing page container: callers give it an Activity, load it from a Bundle, embed
 * its ViewGroup and route back key events through it.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;

public interface LandingPageHost {
    AdWebView getWebViewObject();

    void setActivity(Activity activity);

    void loadWithArgs(Bundle bundle);

    ViewGroup getViewGroup();

    boolean canGoBack();

    boolean handleKeyEvent(KeyEvent event);
}
