/*
 * Builds the ADBanner on the main thread for a MultiAdObject and puts the rendered ad into the
 * caller's container. It returns early when the object is destroyed, the container is null or no
 * convertor exists. Otherwise it creates the banner, attaches the state listener, and asks the
 * convertor for the content view and bundle. Only when both exist does it clear the container,
 * show the ad wrapped in an AdRefresher, and report the bidding win. Errors at each stage are
 * logged, not thrown.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.ui.refresh.AdRefresher;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

public final class BannerInflateTask implements Runnable {
    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final IMultiAdObject.ADEventListener listener;

    /**
     * 封装创建 ADBanner 并绑定渲染视图的 UI 操作。
     */
    public BannerInflateTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, IMultiAdObject.ADEventListener aDEventListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.listener = aDEventListener;
    }

    @Override
    public final void run() {
        // 已销毁或无容器时不渲染
        if (this.adObject.destroyed) {
            return;
        }
        if (this.container == null) {
            return;
        }

        // 判断数据是否准备就绪
        BaseAdConvertor insBaseAdConvertor = this.adObject.adConvertor;
        if (insBaseAdConvertor == null) {
            return;
        }

        try {
            // Each run replaces any earlier ADBanner on adObject with a new one, built with the
            // container's context.
            this.adObject.adBanner = new ADBanner(this.container.getContext(), null);
            // 允许子视图绘制到自身边界之外
            this.adObject.adBanner.setClipChildren(false);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            this.adObject.adBanner.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            // 设置状态监听回调
            try {
                this.adObject.adBanner.setADStateListener(this.adObject.adStateListener);
            } catch (Throwable th) {
                AdxLogger.error("MultiAdObject", "setADStateListener Throwable: " + th.getMessage());
            }

            // 创建广告内容视图
            ViewGroup viewGroup2 = insBaseAdConvertor.createBannerView(this.adObject.adBanner, this.listener);

            ICliBundle icliBundle = insBaseAdConvertor.getCliBundle();
            if (viewGroup2 != null && icliBundle != null) {
                // Existing children are removed only once both the view and the bundle exist, so a
                // convertor that returns neither leaves the previous content in place.
                this.container.removeAllViews();
                this.adObject.adBanner.UpdateView(icliBundle);
                try {
                    insBaseAdConvertor.showBannerAd(this.adObject.adBanner, viewGroup2, this.listener);
                    // 用刷新管理器包装广告视图后加入容器
                    AdRefresher insAdRefresher = new AdRefresher(
                            this.container,
                            this.adObject.requestParam,
                            this.listener,
                            this.adObject.adStateListener);
                    ViewGroup contentView = insAdRefresher.wrapWithRefresh(viewGroup2);
                    this.container.addView(contentView);

                    // 上报竞胜信息
                    this.adObject.reportBiddingWin();

                } catch (Throwable th2) {
                    AdxLogger.error("MultiAdObject", "ICliBundle Throwable: " + th2.getMessage());
                }
            }
        } catch (Throwable th3) {
            AdxLogger.error("MultiAdObject", "adBanner渲染 Throwable: " + th3.getMessage());
        }
        // Recorded even when rendering failed or was skipped for a missing view, but not after any
        // of the three early returns.
        this.adObject.adContainer = this.container;
    }

}
