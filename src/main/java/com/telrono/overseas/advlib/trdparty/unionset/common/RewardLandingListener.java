/*
 * Relays landing-page events of a reward ad to the reward-video listener held by the convertor.
 * Each callback logs first. Then, if that listener exists, it calls the listener's method of the
 * matching name through Reflector, passing a new empty Bundle rather than the one received. Show
 * events also trigger impression revenue on the convertor, whether or not a listener is set.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.CpcAdConvertor;
import com.telrono.overseas.advlib.ui.front.AdEventListener;

/* 激励落地页的监听 */
public final class RewardLandingListener implements AdEventListener {
    /**
     * Source of the reward-video listener; it is read again on every event, so a listener set
     * after construction is still reached.
     */
    public final BaseAdConvertor convertor;
    public RewardLandingListener(BaseAdConvertor baseAdConvertor) {
        this.convertor = baseAdConvertor;
    }

    @Override
    public final void onADClick(Bundle bundle) {
        String TAG = "AbsAdConvertor";
        String MSG = "激励落地页点击";
        AdxLogger.debug(TAG, MSG);
        if (this.convertor.getRewardVideoListener() != null) {
            // The target method is looked up by name at runtime, so the listener must offer an
            // onAdClick taking a Bundle; the compiler does not check this.
            Reflector.on(this.convertor.getRewardVideoListener()).call("onAdClick", new Object[]{new Bundle()});
        }
    }
    @Override
    public final void onADClose(Bundle bundle) {
        String TAG = "AbsAdConvertor";
        String MSG = "激励落地页关闭";
        AdxLogger.debug(TAG, MSG);
        if (this.convertor.getRewardVideoListener() != null) {
            Reflector.on(this.convertor.getRewardVideoListener()).call("onAdClose", new Object[]{new Bundle()});
        }
    }
    @Override
    public final void onADShow(Bundle bundle) {
        String TAG = "AbsAdConvertor";
        String MSG = "激励落地页展示";
        AdxLogger.debug(TAG, MSG);
        // The revenue step that follows runs even when no listener is set. Its cast requires the
        // convertor to be a CpcAdConvertor; any other subclass throws ClassCastException there.
        if (this.convertor.getRewardVideoListener() != null) {
            Reflector.on(this.convertor.getRewardVideoListener()).call("onAdShow", new Object[]{new Bundle()});
        }
        ((CpcAdConvertor) this.convertor).onImpressionRevenue();
    }
    @Override
    public final void onReward(Bundle bundle) {
        // Logged through logAll rather than debug, unlike the other events.
        AdxLogger.logAll("激励落地页触发奖励");
        if (this.convertor.getRewardVideoListener() != null) {
            Reflector.on(this.convertor.getRewardVideoListener()).call("onReward", new Object[]{new Bundle()});
        }
    }
    @Override
    public final void onVideoComplete(Bundle bundle) {
        String TAG = "AbsAdConvertor";
        String MSG = "激励落地页完成";
        AdxLogger.debug(TAG, MSG);
        if (this.convertor.getRewardVideoListener() != null) {
            Reflector.on(this.convertor.getRewardVideoListener()).call("onVideoComplete", new Object[]{new Bundle()});
        }
    }
    @Override
    public final void onVideoFail(Bundle bundle) {
        String TAG = "AbsAdConvertor";
        String MSG = "激励落地页失败";
        AdxLogger.debug(TAG, MSG);
        if (this.convertor.getRewardVideoListener() != null) {
            // The landing page's failure event maps to the listener's onVideoError method, not to
            // a method named onVideoFail.
            Reflector.on(this.convertor.getRewardVideoListener()).call("onVideoError", new Object[]{new Bundle()});
        }
    }
    @Override
    public final void onVideoStart(Bundle bundle) {
        String TAG = "AbsAdConvertor";
        String MSG = "激励落地页完成";
        AdxLogger.debug(TAG, MSG);
        if (this.convertor.getRewardVideoListener() != null) {
            Reflector.on(this.convertor.getRewardVideoListener()).call("onVideoStart", new Object[]{new Bundle()});
        }
    }
}
