/*
 * Translates the self-rendered splash ad's generic event callbacks into calls on the splash
 * listener: exposure becomes onAdShow and a click becomes onAdClicked, each logged first. Failures
 * are only logged and never reach the splash listener.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import strings.KeyBuilder;

/**
 * 自渲染splash 广告曝光点击
 */
public final class SplashEventAdapter implements IMultiAdObject.ADEventListener {

    public final IMultiAdObject.SplashEventListener splashListener;

    public SplashEventAdapter(IMultiAdObject.SplashEventListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * 广告曝光
     */
    @Override
    public final void onADExposed() {
        /* 自渲染splash show上报 */
        String TAG = "AbsAdConvertor";
        String MSG = "自渲染splash show上报";
        AdxLogger.info(TAG, MSG);
        // A null listener is allowed; the event is then only logged.
        if (this.splashListener != null) {
            this.splashListener.onAdShow();
        }
    }

    /**
     * 广告点击
     */
    @Override
    public final void onAdClick() {
        /* 自渲染splash click上报 */
        String TAG = "AbsAdConvertor";
        String MSG= "自渲染splash click上报";
        AdxLogger.info(TAG, MSG);
        if (this.splashListener != null) {
            this.splashListener.onAdClicked();
        }
    }

    /**
     * 广告失败
     */
    @Override
    public final void onAdFailed(String message) {
        String TAG = "AbsAdConvertor";
        // Builds the log text from a fixed prefix followed by the failure message.
        String MSG= KeyBuilder.concat("onAdFailed:", message);
        AdxLogger.info(TAG, MSG);
    }
}
