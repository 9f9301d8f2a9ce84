/*
 * Passes a BannerRenderTask's ad object, container and listener to a new BannerInflateTask on the
 * main thread. It stops early if the ad object is already destroyed.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * 未销毁时，将创建 ADBanner 并绑定渲染视图的 UI 操作投递到主线程。
 */
public final class BannerPostTask implements Runnable {

    public final BannerRenderTask task;

    public BannerPostTask(BannerRenderTask task) {
        this.task = task;
    }

    @Override
    public final void run() {

        // 将UI操作投递到主线程执行
        BannerRenderTask bannerShowTask = this.task;
        MultiAdObject insMultiAdObject = bannerShowTask.adObject;
        ViewGroup viewGroup = bannerShowTask.container;
        IMultiAdObject.ADEventListener listener = bannerShowTask.listener;
        // Checked here before posting. BannerInflateTask checks again on the main thread, because
        // the object can be destroyed in between.
        if (insMultiAdObject.destroyed) {
            return;
        }
        ThreadHelper.runOnMainThread(new BannerInflateTask(insMultiAdObject, viewGroup, listener));
    }
}
