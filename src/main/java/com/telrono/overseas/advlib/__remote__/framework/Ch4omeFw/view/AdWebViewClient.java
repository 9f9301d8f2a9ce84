package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MyWebView;

/**
 * Client of an HTML (adm) ad inside a banner (type 3): the page never navigates inside the
 * banner; a navigation that follows a real touch counts as a click on the ad.
 */
public final class AdWebViewClient extends WebViewClient {

    public final MyWebView owner;
    public final int type;

    public AdWebViewClient(MyWebView owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (owner.touchReleased && owner.adsObject != null) {
            owner.touchReleased = false;
            owner.adsObject.doClick(owner);
        }
        return true;
    }
}
