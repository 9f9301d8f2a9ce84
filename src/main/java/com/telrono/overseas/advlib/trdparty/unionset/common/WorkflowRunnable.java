package com.telrono.overseas.advlib.trdparty.unionset.common;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.network.NextRevenueConfig;

/**
 * Delayed step of the interstitial-after-native workflow; kind 1 shows the ad of the config's
 * slot.
 */
public final class WorkflowRunnable implements Runnable {
    public final int kind;
    public final InteractionAdAutoManager manager;
    public final NextRevenueConfig config;

    public WorkflowRunnable(int kind, InteractionAdAutoManager manager, NextRevenueConfig config) {
        this.kind = kind;
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void run() {
        if (kind == 1) {
            try {
                manager.showAd(config.slotId);
            } catch (Throwable e) {
                AdxLogger.error("InteractionAdAutoManager", e.getMessage());
            }
        }
    }
}
