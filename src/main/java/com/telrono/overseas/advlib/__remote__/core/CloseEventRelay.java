/*
 * Reads the listener from its owning BannerShowTask on each event instead of keeping its own copy.
 * It drops every event id other than 2, and drops all events while that listener is null.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * 将关闭事件（事件 2）转发给外部 banner 监听器。
 */
public final class CloseEventRelay implements IMultiAdObject.ADStateListener {
    public final BannerShowTask owner;

    public CloseEventRelay(BannerShowTask outer) {
        this.owner = outer;
    }

    @Override
    public final void onAdEvent(int eventId, Bundle bundle) {
        AdRequestParam.ADBannerListener aDBannerListener = this.owner.listener;
        if (aDBannerListener != null && eventId == 2) {
            aDBannerListener.onAdClose();
        }
    }
}
