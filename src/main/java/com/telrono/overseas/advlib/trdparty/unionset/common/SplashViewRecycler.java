/*
 * Detaches a splash ad view when the splash is recycled. If that leaves the container empty, it
 * hides the container when the splash adapter or a bidding config flag allows it. It always
 * reports a dsp_close event through the convertor.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.business.splash.SplashAdRenderer.Recyclable;
import com.telrono.overseas.advlib.__remote__.business.splash.SplashAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;

/**
 * 自渲染splash 广告隐藏
 */
public final class SplashViewRecycler implements Recyclable {
    public final BaseAdConvertor convertor;
    public final View view;

    public SplashViewRecycler(BaseAdConvertor baseAdConvertor, View view) {
        this.convertor = baseAdConvertor;
        this.view = view;
    }

    @Override
    public final void recycle() {
        /* view: 隐藏view */
        if (this.view != null && this.view.getParent() instanceof ViewGroup) {
            // Removing the view from its parent is the hiding step; a view with no parent or a
            // non-ViewGroup parent is left as it is, but dsp_close is still reported.
            ViewGroup parent = (ViewGroup) this.view.getParent();
            parent.removeView(this.view);
            // The container is hidden only once it has no children left, so other content placed
            // in it stays visible.
            if (parent.getChildCount() == 0) {
                SplashAdapter splashAdapter = this.convertor.splashAdapter;
                // The bidding config is checked only when there is no adapter or the adapter says
                // not to hide; either condition being true hides the container. The slot ID comes
                // from the convertor's request parameters.
                if (splashAdapter != null && splashAdapter.shouldHideContainer()
                        || BiddingConfigManager.getInstance().isDspEnabled(this.convertor.requestParam.getAdslotID(), "838820")) {
                    /* parent view设置可见性 */
                    parent.setVisibility(View.GONE);
                }
            }
        }
        /* dsp_close上报 */
        this.convertor.reportEvent("dsp_close");
    }
}
