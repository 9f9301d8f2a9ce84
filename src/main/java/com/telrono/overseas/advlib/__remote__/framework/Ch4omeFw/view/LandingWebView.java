/*
 * WebView used as an ad landing-page container: it builds a LandPageController at construction,
 * exposes the controller's bridge to page script, and routes progress, titles, downloads and long
 * clicks to that controller through type-0 helper classes. Binding an ad adjusts the user agent
 * and media playback rules, and each public loadUrl call passes through the controller's
 * prepareUrl first. Several AdWebView methods are thin aliases onto loadUrl, setAdsObject,
 * downloadFile or controller calls.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.thinkingdata.analytics.D_2;

import collections.SimpleMap;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RomUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.ExtraDataHolder;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.JsBridge;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public class LandingWebView extends WebView implements AdWebView {

    public String userAgent;
    /**
     * Cleared by the first release call; later calls only log a warning.
     */
    public boolean active = true;
    public boolean pageLoaded = false;
    public LandPageController controller;

    public LandingWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public LandingWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView(context);
    }

    public LandingWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initWebView(context);
    }

    /**
     * Every constructor runs this after super, so controller is set before the public methods here
     * use it.
     */
    public final void initWebView(Context context) {
        controller = new LandPageController(context, this, this);
        // Removing these built-in interface names keeps them off the page's script surface; a
        // failure here is only printed, so setup continues.
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        addJavascriptInterface(controller.getAdapter(), "cpcAndroid");
        AdxLogger.info("CpcX5WebView", "initJSBridge outer bridge");
        // Extra bridge objects are added under their map keys; entries with a null value or empty
        // key are skipped, and a null map adds nothing.
        Map<String, Object> extras = ExtraDataHolder.getExtras();
        if (extras != null) {
            Iterator i = extras.entrySet().iterator();
            while(i.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) i.next();
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getKey())) {
                    addJavascriptInterface(entry.getValue(), entry.getKey());
                }
            }
        }

        if (RomUtils.isOppo()) {
            AdxLogger.info("Ch4omeLite", "Manufacturer = OPPO detected");
            // Below API 25, when the ROM check matches, the view draws with a software layer
            // instead of hardware acceleration.
            if (android.os.Build.VERSION.SDK_INT < 25) {
                AdxLogger.info("Ch4omeLite", "brand=OPPO, SDK_INT=" + android.os.Build.VERSION.SDK_INT + ", disable hardware accelerate for webview sane.");
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        WebSettings webSettings = this.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        // The default user agent is captured in userAgent; setAdsObject may later overwrite both
        // the field and the setting.
        userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent);
        // 禁用密码存储
        webSettings.setSavePassword(false);
        AdxLogger.info("Ch4omeLite", "Enable mixed content mode (above lolipop)");
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // -1 is opaque white as a color, and the layout params are MATCH_PARENT width by
        // WRAP_CONTENT height.
        this.setBackgroundColor(-1);
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // Each listener is built with type 0, the branch that casts its owner back to this
        // LandingWebView and calls its controller.
        setWebChromeClient(new LandingChromeClient(this, 0));
        setDownloadListener(new DownloadStartListener(this, 0));
        setWebViewClient(new LandingWebViewClient(this, 0));
        setOnLongClickListener(new LongClickDispatcher(this, 0));

    }

    @Override
    public JsBridge getJSCallback() {
        return controller.getAdapter();
    }

    @Override
    public void loadUrl(String url) {
        AdxLogger.debug(getClass().getSimpleName(), "loadUrl %s", url);
        // prepareUrl may rewrite the url; an empty result cancels the load entirely.
        String f_url = controller.prepareUrl(url);
        if (TextUtils.isEmpty(f_url)) {
            return;
        }
        // Network images are blocked for urls the controller accepts as allowed hosts.
        if (controller.isAllowedHost(f_url)) {
            getSettings().setBlockNetworkImage(true);
        }
        // When the ad's native material has do_referer equal to 1, the page loads with an extra
        // Referer header entry; any other value, or a missing ad or material, uses a plain load.
        if (null != controller.adsObject && null != controller.adsObject.native_material) {
            if (controller.adsObject.native_material.do_referer == 1) {
                AbstractMap header = new SimpleMap();
                header.put("Referer", "");
                super.loadUrl(f_url, header);
                return;
            }
        }
        super.loadUrl(f_url);
    }

    @Override
    public void loadUrl(String url, String op1, String op3) {
        // The report goes out before the load and uses the raw url, not the prepared one.
        controller.reportEvent(url, op1, op3);
        loadUrl(url);
    }

    @Override
    public void stop() {
        stopLoading();
    }

    @Override
    public void loadWithArgs(String url) {
        loadUrl(url);
    }

    @Override
    public void loadJavascript(String script) {
        onResult(script);
    }

    @Override
    public void prepare() {
        resumeTimers();
    }

    @Override
    public void bindAdsObject(AdsObject adsObject) {
        setAdsObject(adsObject);
    }

    @Override
    public void loadAd(AdsObject adsObject) {
        setAdsObject(adsObject);
    }

    @Override
    public void startDownload(String url) {
        downloadFile(url);
    }

    @Override
    public void closePage() {
        controller.onDestroy();
    }

    @Override
    public void reloadPage() {
        // Reload goes through loadUrl again, so the current url is prepared afresh and the header
        // rules reapply.
        loadUrl(this.getUrl());
    }

    @Override
    public void loadPage(String url) {
        loadUrl(url);
    }

    @Override
    public void release() {
        // 只执行一次
        if (!active) {
            AdxLogger.warn("Ch4omeLite", "Already released ...");
            return;
        }
        active = false;
        // The remaining teardown is posted to the main thread handler, so it runs later on that
        // thread rather than inside this call.
        ThreadHelper.getMainHandler().post(new D_2(this, 6));
    }

    @Override
    public void setWebViewEventListener(WebEventListener listener) {
        controller.setListener(listener);
    }

    @Override
    public void downloadFile(String url) {
        controller.handleDownload(url);
    }

    @Override
    public void reportEvent(String eventName, String src, String what) {
        controller.reportEvent(eventName, src, what);
    }

    @Override
    public void reportEvent(String eventName, String src, String what, boolean isCriticalEvent) {
        controller.reportEvent(eventName, src, what, isCriticalEvent);
    }

    @Override
    public void onLifecycleEvent(String event) {
        // Only onResume triggers resumeTimers; every event, onResume included, is then passed to
        // controller.onUrlChanged.
        if ("onResume".equals(event)) {
            resumeTimers();
        }
        controller.onUrlChanged(event);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AdxLogger.debug(getClass().getSimpleName(), "onVisibilityChanged");
        // The controller decides from the visibility value whether to call the page's backClient
        // script hook; a null controller skips it.
        if (null != controller && controller.handleCode(visibility)) {
            onResult("javascript:window.cpcJs.backClient();");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AdxLogger.debug(getClass().getSimpleName(), "onDetachedFromWindow");
        controller.enableThirdPartyCookies(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void goBackIfPossible() {
        if (canGoBack()) {
            goBack();
        }
    }

    @Override
    public boolean handleBack() {
        // Three outcomes: history with a loaded page steps back and returns true; history without
        // a loaded page, or no history at all, releases the view and returns false so the caller
        // handles back itself.
        if (canGoBack()) {
            if (pageLoaded) {
                goBack();
                return true;
            } else {
                AdxLogger.info("Ch4omeLite", "The land page didn't load correctly in this session, send BACK event to activity instead of webview.");
                release();
            }
        } else {
            release();
        }
        return false;
    }

    @Override
    public void enableThirdPartyCookies() {
        controller.enableThirdPartyCookies(this);
    }

    @Override
    public void setAdsObject(AdsObject adsObject) {
        controller.setAdsObject(adsObject);
        if (adsObject != null) {
            // Unless the ad carries that experiment feature, the user agent becomes the platform
            // default plus a fixed SDK suffix, stored in userAgent too.
            if (!adsObject.hasExpFeature("909744")) {
                userAgent = WebSettings.getDefaultUserAgent(getContext()) + " clicash_android v=1.053 cpc_app_chrome_kernel";
                getSettings().setUserAgentString(userAgent);
            }
        }
        // Playback without a user gesture is allowed only while an ad is bound; binding null
        // restores the gesture requirement.
        if (adsObject != null) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        } else {
            getSettings().setMediaPlaybackRequiresUserGesture(true);
        }

        if (adsObject != null) {
            // A non-empty ua in native material is applied last, so it overrides the suffixed
            // agent, while userAgent keeps the earlier value.
            if (adsObject.native_material != null && !TextUtils.isEmpty(adsObject.native_material.ua)) {
                getSettings().setUserAgentString(adsObject.native_material.ua);
            }
        }
    }

    @Override
    public void onResult(String script) {
        AdxLogger.debug(getClass().getSimpleName(), "loadJs");
        if (TextUtils.isEmpty(script)) {
            return;
        }
        // The result is discarded by JsResultCallback; if evaluateJavascript throws, the script is
        // loaded as a url through super, skipping prepareUrl and the Referer handling.
        try {
            evaluateJavascript(script, new JsResultCallback());
        } catch (Exception t) {
            t.printStackTrace();
            super.loadUrl(script);
        }
    }
}
