package com.applovin.impl;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;

/**
 * End of the speed-mode flow: the last layer brought no ad. The request fails unless a cached ad
 * was already delivered for it.
 */
public final class B_2 implements Runnable {
    public final boolean cachedDelivered;
    public final AdObserverMan observer;
    public final long beginTime;

    public B_2(boolean cachedDelivered, AdObserverMan observer, long beginTime) {
        this.cachedDelivered = cachedDelivered;
        this.observer = observer;
        this.beginTime = beginTime;
    }

    @Override
    public void run() {
        if (!cachedDelivered) {
            AdRequestDispatcher.reportNoMoreAds(observer, beginTime);
        }
    }
}
