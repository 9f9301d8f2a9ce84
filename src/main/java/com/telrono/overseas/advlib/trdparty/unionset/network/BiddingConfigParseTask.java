/*
 * Runnable that parses a fetched bidding-configuration response for one slot. It reads the data
 * object, first decrypting it for one configured host. It collects the slot's experiment ids into
 * manager.currentIds and saves them. It turns the slot's config object into fallbackConfig, pushes
 * that to BiddingConfigStore, notifies listeners, and saves the raw config under
 * sp_bidding_config. After this main body it reads the ab_result test ids into cachedIds. All
 * state lives on the shared BiddingConfigManager.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CryptoUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析竞价配置任务。
 * <p>
 * 解析拉取到的竞价配置 JSON，成功时更新配置并写入本地存储；
 * 未得到可用配置时把状态置为失败并通知。
 * </p>
 */
public final class BiddingConfigParseTask implements Runnable {

    /**
     * holder supplies both the manager and configName, and configName is the key looked up under
     * features.
     */
    public final BiddingConfigCallback holder;
    public final String json;

    public BiddingConfigParseTask(BiddingConfigCallback holder, String json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public final void run() {
        // Success needs code 0, a data object, a feature entry for this slot and a config that
        // parses into BiddingConfigEntity. Every other outcome, including any exception, ends
        // below with configStatusB 3 and a notify.
        BiddingConfigCallback cb = holder;
        BiddingConfigManager manager = cb.manager;
        String json = this.json;
        String slotId = cb.configName;
        // This is set only when a config object parses into a non-null entity. It alone decides
        // whether the failure path at the end runs.
        boolean success = false;
        if (!TextUtils.isEmpty(json)) {
            JSONObject data = null;
            // 只有配置主体处理完且未出错时才解析 ab_result
            boolean readAbResult = false;
            try {
                if (AdxLogger.isLoggable()) {
                    AdxLogger.debug("BiddingConfig", "bidding config json: " + json, new Object[0]);
                }
                JSONObject root = new JSONObject(json);
                if (root.optInt("code") == 0) {
                    // Only when CONFIG_URL resolves to this one host is data a URL-encoded
                    // encrypted string. It is URL-decoded, decrypted with the key under alias
                    // PWD_KEY_WITHDRAW, and parsed as JSON. Any failure here goes to the outer
                    // catch and leaves success false.
                    if (com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(BiddingConfigManager.CONFIG_URL).equals("https://remote-settings.example/v1/getConfig")) {
                        // 该地址返回的 data 为加密文本
                        String encrypted = root.optString("data");
                        if (!TextUtils.isEmpty(encrypted)) {
                            data = new JSONObject(CryptoUtils.decrypt(CryptoUtils.getAlias("PWD_KEY_WITHDRAW"),
                                    URLDecoder.decode(encrypted)));
                        }
                    } else {
                        data = root.optJSONObject("data");
                    }
                    if (data != null) {
                        AdxLogger.info("BiddingTag", "获取到bidding 配置 -->> ");
                        JSONObject features = data.optJSONObject("features");
                        JSONObject feature = null;
                        if (features != null) {
                            AdxLogger.info("BiddingTag", "获取到bidding 配置1 -->> ");
                            feature = features.optJSONObject(slotId);
                        }
                        JSONObject config = null;
                        if (feature != null) {
                            // use_exp_id adds one id when it is positive. use_exp_ids adds each
                            // element, and optInt turns a non-numeric entry into 0, which is added
                            // as well. Both feed the same currentIds collection, which is written
                            // to the store even when nothing was added.
                            int expId = feature.optInt("use_exp_id");
                            if (expId > 0) {
                                manager.currentIds.add(Integer.valueOf(expId));
                            }
                            JSONArray expIds = feature.optJSONArray("use_exp_ids");
                            if (expIds != null && expIds.length() > 0) {
                                for (int i = 0; i < expIds.length(); i++) {
                                    try {
                                        manager.currentIds.add(Integer.valueOf(expIds.optInt(i)));
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                            com.facebook.appevents.KeyValueStore.putObject("sp_bidding_config_current_id", manager.currentIds);
                            config = feature.optJSONObject("config");
                            // The md5 is put into the config object itself, so it is part of the
                            // JSON that is parsed and stored below.
                            if (feature.has("config_md5")) {
                                String md5 = feature.optString("config_md5");
                                if (!TextUtils.isEmpty(md5) && config != null) {
                                    config.put("config_md5", md5);
                                }
                            }
                        }
                        if (config != null) {
                            // The assignment happens even when parsing returns null, so a failed
                            // parse clears any earlier fallbackConfig.
                            if ((manager.fallbackConfig = JsonParser.parseObject(config,
                                    BiddingConfigEntity.class)) != null) {
                                success = true;
                                // The store gets the new config before the waiting requests are
                                // let go, so they find their slot settings.
                                manager.configStatusB = 2;
                                BiddingConfigStore.getInstance().updateConfig(manager.fallbackConfig);
                                manager.notifyListeners();
                            }
                            // The raw config is saved whether or not it parsed, and
                            // BiddingConfigLoadTask later reads it back from this key.
                            com.facebook.appevents.KeyValueStore.putString("sp_bidding_config", config.toString());
                        }
                        // This is reached only when data was non-null and nothing above threw. A
                        // missing features entry or slot entry still lets ab_result be read.
                        readAbResult = true;
                    }
                }
            } catch (Throwable ignored) {
            }
            if (readAbResult) {
                try {
                    JSONObject abResult = data.optJSONObject("ab_result");
                    if (abResult != null) {
                        JSONArray testIds = abResult.optJSONArray("test_ids");
                        if (testIds != null && testIds.length() >= 0) {
                            StringBuilder builder = new StringBuilder();
                            // Each id is followed by a comma and the trailing comma is cut. For
                            // example, ids [7, 9] give 7,9, and an empty array gives an empty
                            // string, which is still stored.
                            for (int i = 0; i < testIds.length(); i++) {
                                builder.append(testIds.optString(i));
                                builder.append(",");
                            }
                            String ids = builder.toString();
                            if (ids.endsWith(",")) {
                                ids = ids.substring(0, ids.length() - 1);
                            }
                            manager.cachedIds = ids;
                            com.facebook.appevents.KeyValueStore.putString("sp_bidding_config_ids", ids);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // configStatusB 3 marks the remote fetch as failed. A cached config, if any, is left as it
        // is.
        if (!success) {
            manager.configStatusB = 3;
            manager.tryNotifyLoaded();
        }
    }
}
