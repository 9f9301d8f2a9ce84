/*
 * Parses the body of the remote config request on a background thread and applies it to the
 * MtlConfigManager that issued it. A body with code 0 yields a data object, which is decrypted
 * first when the resolved request address is the config endpoint. From that object the task reads
 * the country id and the config section. The section's common block is overlaid with the block
 * keyed by the host app's package name, and cache-pool defaults are pushed into each ad slot. The
 * result becomes the manager's config and is persisted so loadConfigFromCache can restore it;
 * experiment ids are appended and persisted too.
 */
package com.telrono.overseas.advlib.__remote__.framework.config;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CryptoUtils;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigResponseTask implements Runnable {
    public final String responseBody;
    public final MtlConfigManager.ConfigUpdateTarget owner;

    public ConfigResponseTask(MtlConfigManager.ConfigUpdateTarget owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        // An empty or null body changes nothing, so the manager keeps its current or cached
        // config.
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                if (jsonObject.optInt("code") == 0) {
                    JSONObject repDataObj = null;
                    // Only this endpoint sends data as a string, which is URL-decoded and then
                    // decrypted with the aliased key. The other endpoint sends data as a plain
                    // JSON object.
                    if (com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(MtlConfigManager.REQUEST_URL).equals(MtlConfigManager.CONFIG_URL)) {
                        String repDataStr = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(repDataStr)) {
                            repDataObj = new JSONObject(
                                    CryptoUtils.decrypt(CryptoUtils.getAlias("PWD_KEY_WITHDRAW"), URLDecoder.decode(repDataStr)));
                        }
                    } else {
                        repDataObj = jsonObject.optJSONObject("data");
                    }
                    if (repDataObj != null) {
                        JSONObject location = repDataObj.optJSONObject("location");
                        if (location != null) {
                            JSONObject country = location.optJSONObject("country");
                            if (country != null) {
                                // Stored both in the static field read by getCountryId and in the
                                // key-value store, so a later process starts with the last known
                                // id.
                                MtlConfigManager.countryId = country.optInt("id");
                                KeyValueStore.putInt("sp_country_id", MtlConfigManager.countryId);
                                AdxLogger.debug("MtlConfigManager", "updateCountryId:" + MtlConfigManager.countryId, new Object[]{});
                            }
                        }
                        JSONObject features = repDataObj.optJSONObject("features");
                        if (features != null) {
                            JSONObject telronoConfigObj = features.optJSONObject("telrono_overseas_config");
                            if (telronoConfigObj != null) {
                                JSONObject configObj = telronoConfigObj.optJSONObject("config");
                                if (configObj != null) {
                                    JSONObject commonObj = configObj.optJSONObject("common");
                                    // config_md5 sits beside config rather than inside it, so it
                                    // is copied into common to reach the entity's configMd5 field.
                                    // Without a common block it is dropped.
                                    if (telronoConfigObj.has("config_md5")) {
                                        String configMd5Key = telronoConfigObj.optString("config_md5");
                                        if (!TextUtils.isEmpty(configMd5Key) && commonObj != null) {
                                            commonObj.put("config_md5", configMd5Key);
                                        }
                                    }
                                    JSONObject appPkNameObj = configObj.optJSONObject(AppContextUtils.getAppContext().getPackageName());
                                    // App-specific keys win over common ones, with nested objects
                                    // merged key by key. If either block is missing, mergeJson
                                    // returns the other.
                                    JSONObject finalConfigObj = MtlConfigManager.mergeJson(commonObj, appPkNameObj);
                                    try {
                                        // Failures here are ignored so that a malformed cache_pool
                                        // block does not stop the config from being saved.
                                        MtlConfigManager.mergeCachePoolDefaults(finalConfigObj);
                                    } catch (Throwable th) {
                                    }

                                    if (finalConfigObj != null) {
                                        owner.manager.config = JsonParser.parseObject(finalConfigObj, MtlConfigEntity.class);
                                        KeyValueStore.putString("sp_mtl_config", finalConfigObj.toString());
                                    }
                                }

                                // Ids are added to whatever the list already holds, and a
                                // non-numeric entry becomes 0 through optInt.
                                JSONArray expArray = telronoConfigObj.optJSONArray("use_exp_ids");
                                if (expArray != null && expArray.length() > 0) {
                                    for (int i = 0; i < expArray.length(); i++) {
                                        try {
                                            owner.manager.currentExpIds.add(expArray.optInt(i));
                                        } catch (Throwable th) {
                                        }
                                    }
                                    KeyValueStore.putObject("sp_mtl_config_current_id", owner.manager.currentExpIds);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any parse or decrypt error abandons the rest of the update. Values already
                // applied above, such as the country id, stay in place.
                e.printStackTrace();
            }
        }
    }
}
