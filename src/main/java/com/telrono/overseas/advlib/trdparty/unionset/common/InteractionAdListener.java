package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;

/**
 * Events of the interstitial shown after a native ad: each exposure counts towards the daily
 * cap.
 */
public final class InteractionAdListener implements AdRequestParam.ADInteractionListener {
    private static final String TAG = "InteractionAdAutoManager";
    public final InteractionAdAutoManager manager;

    public InteractionAdListener(InteractionAdAutoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onADExposed() {
        DailyLimit.Counter.getInstance().increment();
        AdxLogger.debug(TAG, "信息流展示后 -- 插屏展示, count = " + DailyLimit.Counter.getInstance().getCount());
    }

    @Override
    public void onAdClick() {
        AdxLogger.debug(TAG, "信息流展示后 -- 插屏点击");
    }

    @Override
    public void onAdFailed(String msg) {
        AdxLogger.error(TAG, "信息流展示后 -- 插屏展示失败: " + msg);
    }

    @Override
    public void onAdClose(Bundle bundle) {
        AdxLogger.debug(TAG, "信息流展示后 -- 插屏关闭");
    }
}
