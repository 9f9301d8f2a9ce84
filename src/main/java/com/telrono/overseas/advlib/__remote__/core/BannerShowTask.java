/*
 * Renders a banner through the ad object's convertor, then reports the bidding win. The convertor
 * gets the container, the banner listener and a CloseEventRelay that turns close event 2 into the
 * listener's onAdClose. Nothing happens once the ad object is destroyed.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;

public final class BannerShowTask implements Runnable {
    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final AdRequestParam.ADBannerListener listener;

    public BannerShowTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, AdRequestParam.ADBannerListener aDBannerListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.listener = aDBannerListener;
    }

    @Override
    public final void run() {
        // 已销毁则不再展示
        if (this.adObject.destroyed) {
            return;
        }
        AdxLogger.info("MultiAdObject", this.adObject.adConvertor.getAdId() + " onShowBanner");
        this.adObject.adConvertor.renderBanner(this.container, this.listener, new CloseEventRelay(this));
        // 上报竞胜信息
        this.adObject.reportBiddingWin();
    }
}
