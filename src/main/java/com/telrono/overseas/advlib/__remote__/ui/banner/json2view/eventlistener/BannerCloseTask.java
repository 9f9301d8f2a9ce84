package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

import android.os.Bundle;
import android.view.View;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

/**
 * 【Banner广告】关闭广告内容
 */
public final class BannerCloseTask implements Runnable {

    public final BannerClickListeners.DislikeClickListener host;
    public final View banner;

    /**
     * Run by DislikeClickListener through the main handler, so the visibility changes and the
     * listener call happen on the main thread.
     */
    public BannerCloseTask(BannerClickListeners.DislikeClickListener host, ADBanner banner) {
        this.host = host;
        this.banner = banner;
    }

    @Override
    public void run() {
        // With a null banner every step is skipped, including the event and clearing the click
        // listener.
        if (null == banner) {
            return;
        }

        // 隐藏关闭按钮，并显示广告内容
        if (host.closeView != null && host.bodyView != null) {
            host.closeView.setVisibility(View.GONE);
            host.bodyView.setVisibility(View.VISIBLE);
        }

        // 隐藏视频弹窗
        View videoView = host.view.findViewWithTag("tag_VideoPopupWindow");
        if (null != videoView) {
            videoView.setVisibility(View.GONE);
        }

        // 通知广告状态监听者
        IMultiAdObject.ADStateListener listener = host.adsObject.getAdStateListener();
        if (listener != null) {
            Bundle b = new Bundle();
            b.putString("adslot_id", host.adsObject.getAdslotId());
            b.putString("search_id", host.adsObject.getSearchID());
            listener.onAdEvent(10, b);
        }

        // Clearing the listener last stops the ad view from reacting to further taps after it is
        // closed.
        host.view.setOnClickListener(null);
    }
}
