/*
 * Turns banner listener callbacks into calls on the multi-ad listener pair. Clicks, exposures and
 * failures go to the event listener, each with a log line that carries the ad id. Closes become
 * state event 2 with an empty Bundle, and refresh callbacks are dropped. Either listener may be
 * null, in which case that callback only logs or does nothing.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * 将转信息流 banner 广告的事件转发给外部监听器。
 */
public final class BannerAdListenerProxy implements AdRequestParam.ADBannerListener {
    public final MultiAdObject adObject;
    public final IMultiAdObject.ADStateListener stateListener;
    public final IMultiAdObject.ADEventListener eventListener;

    public BannerAdListenerProxy(MultiAdObject insMultiAdObject,
                          IMultiAdObject.ADStateListener aDStateListener,
                          IMultiAdObject.ADEventListener aDEventListener) {
        this.adObject = insMultiAdObject;
        this.stateListener = aDStateListener;
        this.eventListener = aDEventListener;
    }

    @Override
    public final void onAdClick() {
        StringBuilder sb = new StringBuilder("banner转信息流 -- onAdClick：");
        // adConvertor is read through adObject on every click, exposure and failure callback with
        // no null check, so it must be set when those arrive.
        sb.append(this.adObject.adConvertor.getAdId());
        AdxLogger.info("MultiAdObject", sb.toString());

        IMultiAdObject.ADEventListener aDEventListener = this.eventListener;
        if (aDEventListener != null) {
            aDEventListener.onAdClick();
        }
    }

    @Override
    public final void onAdClose() {
        IMultiAdObject.ADStateListener aDStateListener = this.stateListener;
        if (aDStateListener != null) {
            // A close is sent as event id 2, the same id CloseEventRelay treats as a close. A new
            // empty Bundle is passed each time.
            aDStateListener.onAdEvent(2, new Bundle());
        }
    }

    @Override
    public final void onADExposed() {
        StringBuilder sb = new StringBuilder("banner转信息流 -- onADExposed：");
        sb.append(this.adObject.adConvertor.getAdId());
        AdxLogger.info("MultiAdObject", sb.toString());

        IMultiAdObject.ADEventListener aDEventListener = this.eventListener;
        if (aDEventListener != null) {
            aDEventListener.onADExposed();
        }
    }

    /**
     * Refresh success and refresh failure are not forwarded to either listener.
     */
    @Override
    public final void onAdRefresh(Bundle bundle) {
    }

    @Override
    public final void onAdRefreshFailed(String str) {
    }

    @Override
    public final void onAdFailed(String str) {
        StringBuilder sb = new StringBuilder("banner转信息流 -- onAdFailed：");
        sb.append(this.adObject.adConvertor.getAdId());
        // The message is appended as is, so a null message logs as the text null, then is
        // forwarded unchanged.
        sb.append(" , errorMsg: ");
        sb.append(str);
        AdxLogger.info("MultiAdObject", sb.toString());

        IMultiAdObject.ADEventListener aDEventListener = this.eventListener;
        if (aDEventListener != null) {
            aDEventListener.onAdFailed(str);
        }
    }
}
