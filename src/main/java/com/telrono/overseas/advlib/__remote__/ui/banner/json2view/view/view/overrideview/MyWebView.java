/*
 * WebView that renders an ad's HTML markup and records touch coordinates and times for click
 * reporting. setAdsObject configures it: it strips certain JavaScript interfaces, sets
 * WebSettings, installs a chrome client and an AdWebViewClient, then loads adsObject.getAdm() as
 * HTML when that is non-empty. onTouchEvent keeps a TouchHelper.TouchData in the view tag under
 * TAG_CLICK_KEY. It swallows move events so the page does not scroll, and sets touchReleased when
 * a finger lifts.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RomUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebViewClient;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class MyWebView extends WebView {
    /**
     * Read from the settings during setAdsObject and written back unchanged.
     */
    public String userAgent;
    /**
     * Becomes true on the first ACTION_UP and is never cleared in this class.
     */
    public boolean touchReleased = false;
    public AdsObject adsObject;

    /**
     * Tag key under which the current TouchData is stored with setTag.
     */
    public static int TAG_CLICK_KEY = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The up event adds to the data the down event stored, so a click carries both.
        Object tag = getTag(TAG_CLICK_KEY);
        // A new TouchData is made when no tag exists yet or the tag holds another type.
        TouchHelper.TouchData touchData = tag instanceof TouchHelper.TouchData ? (TouchHelper.TouchData) tag : new TouchHelper.TouchData();
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchData.setDownX((int) event.getX());
                    touchData.setDownY((int) event.getY());
                    touchData.setDownRawX((int) event.getRawX());
                    touchData.setDownRawY((int) event.getRawY());
                    touchData.setEventStartTime(System.currentTimeMillis());
                    break;
                case MotionEvent.ACTION_UP:
                    touchData.setUpX((int) event.getX());
                    touchData.setUpY((int) event.getY());
                    touchData.setUpRawX((int) event.getRawX());
                    touchData.setDownRawY((int) event.getRawY());
                    touchData.setEventEndTime(System.currentTimeMillis());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
            }
            // Storing the object back after every event keeps the same instance for the next
            // event. Any exception while recording is swallowed so touch handling continues.
            setTag(TAG_CLICK_KEY, touchData);
        } catch (Throwable e) {
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true; //拦截滚动事件
        }
        if(event.getAction() == MotionEvent.ACTION_UP){
            touchReleased = true;
        }
        // Down, up and cancel still reach WebView, so taps on page content keep working.
        return super.onTouchEvent(event);
    }


    public MyWebView(Context context) {
        super(context);
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
        Context context = getContext();

        try {
            // 删除恶意接口
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            // ignore.
        }
        // When RomUtils.isOppo() is true and the device is below API 25, the view is drawn on a
        // software layer instead of with hardware acceleration.
        if (RomUtils.isOppo()) {
            AdxLogger.info("Ch4omeLite", "Manufacturer = OPPO detected");
            if (Build.VERSION.SDK_INT < 25) {
                AdxLogger.info("Ch4omeLite", "brand=OPPO, SDK_INT=" + Build.VERSION.SDK_INT + ", disable hardware accelerate for webview sane.");
                setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // All settings are applied before any content loads. They include normal text size,
        // JavaScript with automatic window opening, no file access, DOM storage, and database
        // storage in the app cache directory.
        WebSettings webSetting = getSettings();
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setPluginState(WebSettings.PluginState.ON); // 支持插件
        webSetting.setSupportZoom(false);
        // 去除缩放按钮
        webSetting.setDisplayZoomControls(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setUseWideViewPort(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        String cacheDir = context.getCacheDir().getAbsolutePath();
        // 数据库缓存
        webSetting.setDatabaseEnabled(true);
        webSetting.setDatabasePath(cacheDir);

        userAgent = webSetting.getUserAgentString();
        webSetting.setUserAgentString(userAgent);
        webSetting.setSavePassword(false);

        AdxLogger.info("Ch4omeLite", "Enable mixed content mode (above lolipop)");
        // Lets HTTP resources load inside HTTPS pages; setMixedContentMode exists from API 21.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Scroll bars and scroll-container behaviour are turned off, consistent with the swallowed
        // move events.
        setScrollContainer(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebChromeClient(new WebViewChromeClient());
        setWebViewClient(new AdWebViewClient(this, 3));

        // A null base URL loads the markup with an about:blank origin. Nothing loads when
        // adsObject is null or its markup is empty.
        if (this.adsObject != null && !TextUtils.isEmpty(this.adsObject.getAdm())) {
            loadDataWithBaseURL(null, this.adsObject.getAdm(), "text/html", "UTF-8", null);
        }
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
