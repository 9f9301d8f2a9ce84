/*
 * Resolves a slot config from the shared memory cache. On a miss, it parses the JSON stored under
 * that slot ID in the static slotConfigJsonMap and caches the result. It works like
 * BiddingConfigStore.getSlotIdConfig but reads this local map instead of SharedPreferences.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDConfigEntity;

import java.util.HashMap;

public class SlotIdConfigLookup {
    /**
     * Raw map from slot ID to config JSON; values are cast to String when read.
     */
    public static final HashMap slotConfigJsonMap = new HashMap();

    public static SlotIDConfigEntity getSlotIdConfig(String slotId) {
        SlotIDConfigEntity slotIdConfig = BiddingConfigMemoryCache.getSlotIdConfig(slotId);
        if (slotIdConfig == null) {
            String configJson = (String) slotConfigJsonMap.get(slotId);
            // A missing or empty entry gives null and leaves the memory cache unchanged.
            if (TextUtils.isEmpty(configJson)) {
                slotIdConfig = null;
            } else {
                slotIdConfig = JsonParser.parseObjectFromString(configJson, SlotIDConfigEntity.class);
                if (slotIdConfig != null) {
                    BiddingConfigMemoryCache.putSlotIdConfig(slotId, slotIdConfig);
                }
            }
        }
        return slotIdConfig;
    }
}
