package com.selnodex.internal.utils;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;

/**
 * End of the layered flow (kind 1): the last layer brought no ad, so the request fails.
 */
public final class a_2 implements Runnable {
    public final AdObserverMan observer;
    public final long beginTime;
    public final int kind;

    public a_2(AdObserverMan observer, long beginTime, int kind) {
        this.observer = observer;
        this.beginTime = beginTime;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            AdRequestDispatcher.reportNoMoreAds(observer, beginTime);
        }
    }
}
