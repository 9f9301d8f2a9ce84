package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.JsBridge;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.StringCallback;

/**
 *  广告内容渲染容器的接口。
 *
 */
public interface AdWebView extends StringCallback {

    /**
     * 返回当前实例所绑定的原生代码与JavaScript交互的桥接类实例。
     *
     * @return {@link JsBridge}
     */
    JsBridge getJSCallback();

    /**
     * 设置当前容器所绑定的广告数据对象。
     *
     * @param adsObject
     *          广告数据对象。
     */
    void setAdsObject(AdsObject adsObject);

    /**
     * 载入指定地址内容。
     *
     * @param url
     */
    void loadPage(String url);

    /**
     * 通过内部JSBridge投递一个事件。
     * @param eventName 事件名称
     * @param window
     * @param what 事件负载
     */
    void reportEvent(String eventName, String window, String what);

    /**
     * 通过内部JSBridge投递一个事件。
     * @param eventName
     * @param window
     * @param what
     * @param isCriticalEvent
     */
    void reportEvent(String eventName, String window, String what, boolean isCriticalEvent);

    /**
     * 浏览器按下后退键时的响应逻辑封装。
     */
    boolean handleBack();

    /**
     * 如果容器支持前后翻页模式，则翻页到前一页面。
     */
    void goBackIfPossible();

    void enableThirdPartyCookies();

    /**
     * 设置内置HTML5容器的生命周期同步机制。
     * @param event
     *          生命周期内的关键事件之一，如 #onResume 。
     */
    void onLifecycleEvent(String event);

    /**
     * 内置文件（APP）下载处理逻辑的强制触发逻辑封装。
     *
     * @param url
     */
    void downloadFile(String url);

    /**
     * 重新载入当前Url内容。
     */
    void reloadPage();

    void release();

    /**
     *
     * @param listener {@link View.OnTouchListener} 实现实例。
     */
    void setOnTouchListener(View.OnTouchListener listener);

    void setWebViewEventListener(WebEventListener listener);

    boolean canGoBack();

    void loadUrl(String url);

    /**
     * Reports op1/op3 for the url, then loads it.
     */
    void loadUrl(String url, String op1, String op3);

    void loadWithArgs(String url);

    void loadJavascript(String script);

    void stop();

    /**
     * Readies the container before an ad is bound and a page loaded.
     */
    void prepare();

    void bindAdsObject(AdsObject adsObject);

    /**
     * Binds the ad whose pages this container shows next.
     */
    void loadAd(AdsObject adsObject);

    /**
     * Starts the built-in download of the url, as downloadFile does.
     */
    void startDownload(String url);

    void goBack();

    void destroy();

    /**
     * Ends the page: sends the exit report and drops the download listener.
     */
    void closePage();
}
