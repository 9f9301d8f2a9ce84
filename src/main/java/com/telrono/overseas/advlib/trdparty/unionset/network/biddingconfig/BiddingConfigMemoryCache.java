/*
 * Holds process-wide in-memory copies of the bidding config: one whole BiddingConfigEntity and a
 * map of per-slot configs keyed by slot ID. BiddingConfigStore and SlotIdConfigLookup look here
 * first, and on a miss they fill it from their slower sources.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig;

import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDConfigEntity;

import java.util.concurrent.ConcurrentHashMap;

public class BiddingConfigMemoryCache {
    public volatile static ConcurrentHashMap<String, SlotIDConfigEntity> slotConfigMap = new ConcurrentHashMap<>();
    public volatile static BiddingConfigEntity biddingConfig;

    public static BiddingConfigEntity getBiddingConfig() {
        return biddingConfig;
    }

    public static void setBiddingConfig(BiddingConfigEntity biddingConfigEntity) {
        biddingConfig = biddingConfigEntity;
    }

    public static SlotIDConfigEntity getSlotIdConfig(String slotId) {
        // ConcurrentHashMap rejects null keys, so a null slotId throws here instead of returning
        // null.
        if (slotConfigMap.containsKey(slotId)) {
            return slotConfigMap.get(slotId);
        }
        return null;
    }

    public static void putSlotIdConfig(String slotId, SlotIDConfigEntity slotIDConfigEntity) {
        slotConfigMap.put(slotId, slotIDConfigEntity);
    }
}
