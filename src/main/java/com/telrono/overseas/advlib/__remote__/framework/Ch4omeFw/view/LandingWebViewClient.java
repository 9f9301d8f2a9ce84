package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.io.InputStream;

/**
 * Type 0: page events of a LandingWebView, handed to its LandPageController (preloaded pages are
 * served from the preload cache). Type 1: a window opened by the page inside a WebViewActivity;
 * its first navigation is loaded in the activity's web view instead.
 */
public final class LandingWebViewClient extends WebViewClient {

    public final Object owner;
    public final int type;

    public LandingWebViewClient(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (type == 1) {
            WebViewActivity activity = (WebViewActivity) ((LandingChromeClient) owner).owner;
            activity.webview.loadUrl(url);
            return true;
        }
        LandPageController controller = ((LandingWebView) owner).controller;
        return controller != null && controller.shouldOverrideUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (type == 0 && ((LandingWebView) owner).controller != null) {
            ((LandingWebView) owner).controller.onPageFinished2(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (type == 0 && ((LandingWebView) owner).controller != null) {
            ((LandingWebView) owner).controller.onTraceJsLoad(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (type == 0 && ((LandingWebView) owner).controller != null) {
            ((LandingWebView) owner).controller.onReceivedError2(failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (type == 0 && request.isForMainFrame() && ((LandingWebView) owner).controller != null) {
            ((LandingWebView) owner).controller.onReceivedHttpError(request.getUrl().toString(), errorResponse.getStatusCode());
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (type == 0 && ((LandingWebView) owner).controller != null) {
            InputStream in = ((LandingWebView) owner).controller.openPreloadedStream(url, url);
            if (in != null) {
                return new WebResourceResponse("text/html", "utf-8", in);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
