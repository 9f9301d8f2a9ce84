package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

/**
 * Slot configs at SDK start: the bidding config stored by the last fetch is read into memory, so
 * the first requests find their slot settings before the new fetch returns.
 */
public class AdSlotConfigManager {
    private static final AdSlotConfigManager INSTANCE = new AdSlotConfigManager();

    public static AdSlotConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig() {
        BiddingConfigEntity entity = BiddingConfigStore.getInstance().getBiddingConfig();
        AdxLogger.info("BiddingConfig", "stored bidding config loaded: " + (entity != null));
    }
}
