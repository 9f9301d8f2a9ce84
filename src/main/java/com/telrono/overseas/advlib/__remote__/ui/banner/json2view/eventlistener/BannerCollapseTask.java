package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

import android.os.Bundle;
import android.view.View;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

/**
 * 【Banner广告】收起广告位
 */
public final class BannerCollapseTask implements Runnable {

    public final BannerClickListeners.DislikeCollapseClickListener host;
    public final View banner;

    /**
     * Run by DislikeCollapseClickListener through the main handler, so the layout change and the
     * listener call happen on the main thread.
     */
    public BannerCollapseTask(BannerClickListeners.DislikeCollapseClickListener host, ADBanner banner) {
        this.host = host;
        this.banner = banner;
    }

    @Override
    public void run() {
        // findBanner may return null; then nothing is collapsed and no event is sent.
        if (null == banner) {
            return;
        }
        // The collapse and the event 9 notification happen together, and only when the banner has
        // layout params.
        if (banner.getLayoutParams() != null) {
            // 隐藏广告位
            banner.getLayoutParams().height = 0;
            banner.requestLayout();

            // 通知广告状态监听者
            IMultiAdObject.ADStateListener listener = host.adsObject.getAdStateListener();
            if (listener != null) {
                Bundle b = new Bundle();
                b.putString("adslot_id", host.adsObject.getAdslotId());
                b.putString("search_id", host.adsObject.getSearchID());
                listener.onAdEvent(9, b);
            }
        }
    }
}
