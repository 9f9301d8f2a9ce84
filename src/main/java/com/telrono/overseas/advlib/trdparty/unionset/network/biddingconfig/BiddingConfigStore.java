/*
 * Keeps the bidding config in SharedPreferences and serves it back through
 * BiddingConfigMemoryCache. Call initPrefs first: until prefs and the editor are set, reads return
 * defaults or null and writes are dropped. updateConfig saves each slot config under its own key
 * and the rest of the entity under EMPTY_MAP_CFG_ENTITY_KEY, then refreshes the memory cache.
 * getSlotIdConfig and getBiddingConfig check memory first, fall back to parsing the stored JSON,
 * and cache whatever parses.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig;

import text.Checks;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDConfigEntity;

import java.util.Map;

import app.prefs.SharedPreferencesCache;
import tasks.ReportTask;

public class BiddingConfigStore {
    /**
     * Key for the entity JSON with its slot map stripped; slot IDs are the other keys in the same
     * preferences.
     */
    public static final String EMPTY_MAP_CFG_ENTITY_KEY = "empty_map_cfg_entity";
    /**
     * Empty array used only as the lock for creating the singleton.
     */
    public static final char[] lock = {};
    public static BiddingConfigStore instance;
    /**
     * Editor and prefs are static, so every instance shares them; both stay null until initPrefs
     * succeeds.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences prefs;

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads from each creating one.
     */
    public static BiddingConfigStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BiddingConfigStore();
                }
            }
        }
        return instance;
    }

    public SlotIDConfigEntity getSlotIdConfig(String slotID) {
        SlotIDConfigEntity slotIdConfig = BiddingConfigMemoryCache.getSlotIdConfig(slotID);
        // On a memory miss, the slot's JSON is read from prefs under the slot ID itself; a missing
        // entry or unset prefs both end in null.
        if (slotIdConfig == null) {
            String stringValue = "";
            if (prefs != null) {
                stringValue = prefs.getString(slotID, "");
            }
            AdxLogger.debug("BiddingTag", Checks.concat("adslotid:", slotID, " -->>  ", stringValue), new Object[0]);
            if (TextUtils.isEmpty(stringValue)) {
                slotIdConfig = null;
            } else {
                slotIdConfig = JsonParser.parseObjectFromString(stringValue, SlotIDConfigEntity.class);
                // Only a successful parse is cached, so a value that fails to parse is read and
                // parsed again on each lookup.
                if (slotIdConfig != null) {
                    BiddingConfigMemoryCache.putSlotIdConfig(slotID, slotIdConfig);
                }
            }
        }
        return slotIdConfig;
    }

    public void initPrefs() {
        // Prefs are fetched again only when either handle is missing, so repeated calls do no
        // extra work.
        if (prefs == null || prefsEditor == null) {
            // The main process and child processes pass different preference names.
            prefs = SharedPreferencesCache.getPreferences(ICliFactory.isMainProcess ? "com.telrono.overseas.advlib.quick_bidding_cfg" : "com.telrono.overseas.advlib.quick_bidding_cfg.childprocess");
            if (prefs != null) {
                prefsEditor = prefs.edit();
            }
        }
    }

    public void putIntValue(String key, int value) {
        if (prefsEditor != null) {
            // apply makes the value visible to prefs reads at once and writes it to disk
            // asynchronously.
            prefsEditor.putInt(key, value).apply();
        }
    }

    public void putStringValue(String key, String value) {
        if (prefsEditor != null) {
            prefsEditor.putString(key, value).apply();
        }
    }

    public void putLongValue(String key, long value) {
        if (prefsEditor != null) {
            prefsEditor.putLong(key, value).apply();
        }
    }

    /**
     * A freshly fetched config replaces the stored one and the in-memory copies, slot by slot.
     */
    public void updateConfig(BiddingConfigEntity biddingConfigEntity) {
        if (biddingConfigEntity == null) {
            return;
        }
        // Saving comes first; saveBiddingConfig puts the slot map back after stripping it, so the
        // loop below still sees the slots.
        saveBiddingConfig(biddingConfigEntity);
        Map<String, SlotIDConfigEntity> slotidMap = biddingConfigEntity.getSlotidMap();
        if (slotidMap != null) {
            for (Map.Entry<String, SlotIDConfigEntity> entry : slotidMap.entrySet()) {
                // Null keys or values are skipped because ConcurrentHashMap accepts neither.
                if (entry.getKey() != null && entry.getValue() != null) {
                    BiddingConfigMemoryCache.putSlotIdConfig(entry.getKey(), entry.getValue());
                }
            }
        }
        // The cached entity keeps its slot map, but the stored copy has none, so after a reload
        // from prefs the slots come through getSlotIdConfig.
        BiddingConfigMemoryCache.setBiddingConfig(biddingConfigEntity);
    }

    // Slot configs are stored one key per slot; the rest of the entity is stored without its slot map
    public void saveBiddingConfig(BiddingConfigEntity biddingConfigEntity) {
        try {
            if (biddingConfigEntity != null && biddingConfigEntity.getSlotidMap() != null) {
                Map<String, SlotIDConfigEntity> slotidMap = biddingConfigEntity.getSlotidMap();
                for (String slotID : slotidMap.keySet()) {
                    String jsonString = JsonParser.toJsonString(slotidMap.get(slotID));
                    if (!(prefs == null || prefsEditor == null)) {
                        prefsEditor.putString(slotID, jsonString);
                    }
                }
                // The map is nulled only while the entity is serialized, so the stored JSON leaves
                // out slot entries, and it is put back right after.
                biddingConfigEntity.setSlotidMap(null);
                String entityJson = JsonParser.toJsonString(biddingConfigEntity);
                biddingConfigEntity.setSlotidMap(slotidMap);
                if (prefsEditor != null) {
                    prefsEditor.putString(EMPTY_MAP_CFG_ENTITY_KEY, entityJson);
                    // One apply writes the slot keys and the entity key together; with no editor,
                    // nothing is written.
                    prefsEditor.apply();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public BiddingConfigEntity getBiddingConfig() {
        // Uses the same memory-then-prefs order as getSlotIdConfig, with the fixed entity key.
        BiddingConfigEntity biddingConfig = BiddingConfigMemoryCache.getBiddingConfig();
        if (biddingConfig == null) {
            String stringValue = "";
            if (prefs != null) {
                stringValue = prefs.getString(EMPTY_MAP_CFG_ENTITY_KEY, "");
            }
            if (TextUtils.isEmpty(stringValue)) {
                biddingConfig = null;
            } else {
                biddingConfig = JsonParser.parseObjectFromString(stringValue, BiddingConfigEntity.class);
                if (biddingConfig != null) {
                    BiddingConfigMemoryCache.setBiddingConfig(biddingConfig);
                }
            }
        }
        return biddingConfig;
    }

    public void postValue(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            // Hands the key and value to a ReportTask on the background handler instead of working
            // on the caller's thread; empty keys and null values are dropped.
            ThreadHelper.getBackgroundHandler().post(new ReportTask(this, key, value, 0));
        }
    }

    /**
     * Getters return the given default until initPrefs has set prefs.
     */
    public long getLongValue(String key, long defaultValue) {
        if (prefs != null) {
            return prefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public int getIntValue(String key, int defaultValue) {
        if (prefs != null) {
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public String getStringValue(String key, String defaultValue) {
        if (prefs != null) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }
}
