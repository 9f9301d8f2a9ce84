/*
 * Stops if the ad object is destroyed. Otherwise it asks the convertor to show the reward video in
 * the given activity with the listener, then reports the bidding win. Because of this order, a
 * throw from the show skips the report.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;

/**
 * 播放激励视频并上报竞胜信息。
 */
public final class RewardVideoPlayTask implements Runnable {
    public final MultiAdObject adObject;
    public final Activity activity;
    public final AdRequestParam.ADRewardVideoListener listener;

    public RewardVideoPlayTask(MultiAdObject insMultiAdObject, Activity activity2, AdRequestParam.ADRewardVideoListener aDRewardVideoListener) {
        this.adObject = insMultiAdObject;
        this.activity = activity2;
        this.listener = aDRewardVideoListener;
    }

    @Override
    public final void run() {
        // 已销毁则不再播放
        if (this.adObject.destroyed) {
            return;
        }
        // adConvertor must be set by this point, since the log line reads it without a null check.
        AdxLogger.info("MultiAdObject", this.adObject.adConvertor.getAdId() + " showRewardVideo");
        this.adObject.adConvertor.showRewardVideo(this.activity, listener);
        // 上报竞胜信息
        this.adObject.reportBiddingWin();
    }
}
