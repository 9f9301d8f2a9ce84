/*
 * Hands the container, view binder, both view lists and the listener to the convertor's
 * bindNativeAd in one call, then records the container on the ad object.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;

import java.util.List;

/**
 * 绑定 native 自渲染广告视图，并记录所用容器。
 */
public final class NativeViewBindTask implements Runnable {

    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final QMNativeAdViewBinder binder;
    public final List adList;
    public final List viewList;
    public final IMultiAdObject.ADEventListener listener;

    public NativeViewBindTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, QMNativeAdViewBinder nativeAdViewBinder, List list, List list2, IMultiAdObject.ADEventListener aDEventListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.binder = nativeAdViewBinder;
        this.adList = list;
        this.viewList = list2;
        this.listener = aDEventListener;
    }

    @Override
    public final void run() {
        // adConvertor is read when the task runs, not when it is built. A throw here leaves
        // adContainer unchanged. Unlike the banner tasks, this one does not check the destroyed
        // flag.
        this.adObject.adConvertor.bindNativeAd(this.container, this.binder, this.adList, this.viewList, this.listener);
        this.adObject.adContainer = this.container;
    }
}
