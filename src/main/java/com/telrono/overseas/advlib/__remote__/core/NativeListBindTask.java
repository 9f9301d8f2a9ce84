/*
 * Registers the given views for clicks on the ad object's convertor inside the container, then
 * records that container on the ad object. adContainer is set only if registration returns
 * normally. The destroyed flag is not checked.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

import java.util.List;

/**
 * 注册 native 自渲染广告的视图，并记录所用容器。
 */
public final class NativeListBindTask implements Runnable {

    public final MultiAdObject adObject;
    public final ViewGroup container;
    public final List adList;
    public final IMultiAdObject.ADEventListener listener;

    public NativeListBindTask(MultiAdObject insMultiAdObject, ViewGroup viewGroup, List list, IMultiAdObject.ADEventListener aDEventListener) {
        this.adObject = insMultiAdObject;
        this.container = viewGroup;
        this.adList = list;
        this.listener = aDEventListener;
    }

    @Override
    public final void run() {
        UnionAd unionAd = this.adObject.adConvertor;
        unionAd.registerClickViews(this.container, this.adList, this.listener);
        this.adObject.adContainer = this.container;
    }
}
