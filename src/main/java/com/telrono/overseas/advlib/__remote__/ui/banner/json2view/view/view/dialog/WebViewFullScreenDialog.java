/*
 * Full-screen dialog whose body is an ad landing layout with a web view. The body is built during
 * the parent constructor and the ad is loaded into it there. The URL is loaded only when the
 * dialog is shown.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdLandingLayout;

public class WebViewFullScreenDialog extends FullScreenDialog {

    /**
     * Assigned after the parent constructor has already called createBottomView, so it is only
     * read in show().
     */
    public final String url;
    public AdLandingLayout webContent;

    public WebViewFullScreenDialog(@NonNull Context context, String title, AdsObject adsObject, String url, boolean clearTopSqzThp) {
        super(context, title, adsObject, clearTopSqzThp);
        this.url = url;
    }

    @Override
    public View createBottomView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundColor(Color.WHITE);
        webContent = new AdLandingLayout(getContext(), mAdsObject);
        // The web view is given the display height minus 60 pixels.
        webContent.loadWebView(getContext().getResources().getDisplayMetrics().heightPixels - 60, null);
        webContent.initViews();
        webContent.getWebView().loadAd(mAdsObject);
        frameLayout.addView(webContent);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }


    @Override
    public void show() {
        // If loading the URL or showing the dialog throws, the error is only printed and the
        // dialog is not shown.
        try {
            webContent.getWebView().loadUrl(url);
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
