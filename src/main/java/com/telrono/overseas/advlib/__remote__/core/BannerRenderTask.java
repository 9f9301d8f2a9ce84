/*
 * Decides how a MultiAdObject's ad is rendered into a container. After the null, show-limit and
 * placement steps, it takes one of three paths. Request type 2 goes through tryShowWithRefresh and
 * then showBindView. Request type 3 with ad param type 1 is shown as a banner through onShowBanner
 * with a BannerAdListenerProxy. Every other case inflates an ADBanner on the main thread, possibly
 * through tryShowWithRefresh with a BannerPostTask. The container is recorded on the ad object at
 * the end unless the method returned early.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import cn.thinkingdata.analytics.D_2;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

public final class BannerRenderTask implements Runnable {
    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final IMultiAdObject.ADEventListener listener;

    public BannerRenderTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, IMultiAdObject.ADEventListener aDEventListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.listener = aDEventListener;
    }

    @Override
    public final void run() {
        IMultiAdObject.ADEventListener aDEventListener = this.listener;
        MultiAdObject insMultiAdObject = this.adObject;
        ViewGroup viewGroup = this.container;
        // Nothing is recorded when the container or the convertor is missing, because this returns
        // before the final assignment.
        if (viewGroup == null || insMultiAdObject.adConvertor == null) {
            return;
        }

        // A true result stops rendering here, before the placement id is changed.
        if (insMultiAdObject.checkShowLimit(aDEventListener)) {
            return;
        }

        // A blank showScene leaves the convertor's placement id as it was.
        if (ValueChecks.isNotBlankString(insMultiAdObject.showScene)) {
            insMultiAdObject.adConvertor.setPlacementId(insMultiAdObject.showScene);
        }

        if (insMultiAdObject.requestParam != null && insMultiAdObject.requestParam.getAdType() == 2) {
            // 交互类型广告
            if (insMultiAdObject.tryShowWithRefresh("bindView interaction ad", new D_2(this, 3), aDEventListener)) {

                return;
            }
            MultiAdObject.showBindView(insMultiAdObject, viewGroup, aDEventListener);
        } else {
            // The requestParam null check covers only the request type. adInfo and its param are
            // dereferenced without a check.
            if (insMultiAdObject.requestParam != null && insMultiAdObject.requestParam.getAdType() == 3 && insMultiAdObject.adInfo.getAdParam().getAdType() == 1) {
                // 转信息流banner广告
                AdxLogger.info("MultiAdObject", "banner转信息流开始渲染：" + insMultiAdObject.adConvertor.getAdId());
                IMultiAdObject.ADStateListener aDStateListener = insMultiAdObject.adStateListener;
                insMultiAdObject.onShowBanner(
                        viewGroup,
                        new BannerAdListenerProxy(insMultiAdObject, aDStateListener, aDEventListener));
            } else {
                // Guarded by isLoggable, so the argument array is built only when debug output is
                // on.
                if (AdxLogger.isLoggable()) {
                    AdxLogger.debug("MultiAdObject",
                            "开始渲染:%s，ecpm:%f，cpm:%f",
                            new Object[]{insMultiAdObject.adConvertor.getAdId(),
                                    insMultiAdObject.adInfo.getEcpm(),
                                    insMultiAdObject.adInfo.getBidPrice()});
                }
                // ADBanner 渲染
                try {
                    // Passes this task wrapped in a BannerPostTask, which later checks destruction
                    // again and posts the same BannerInflateTask used below.
                    if (insMultiAdObject.tryShowWithRefresh("bindView ADBanner ad",
                            new BannerPostTask(this), aDEventListener)) {
                        return;
                    }
                    // 如果已销毁，不再创建 Banner
                    if (!insMultiAdObject.destroyed) {
                        ThreadHelper.runOnMainThread(new BannerInflateTask(insMultiAdObject, viewGroup, aDEventListener));
                    }
                } catch (Throwable ex) {
                    AdxLogger.error("MultiAdObject", "adBanner渲染 Throwable: " + ex.getMessage());
                }
            }
        }
        insMultiAdObject.adContainer = viewGroup;
    }
}
