/*
 * Runnable that moves bidding configuration between the shared BiddingConfigManager, its local
 * cache and BiddingConfigStore. A mode-0 task pushes the manager's primaryConfig into the store.
 * Any other mode does work only while fallbackConfig is null. It calls fetchConfig, fills
 * primaryConfig from the cached JSON string, sets configStatusA and notifies. It then posts a
 * mode-0 task to the background handler, so the store receives whatever was loaded.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

/**
 * 加载竞价配置任务。
 * <p>
 * mode 为 0 时把本地缓存的配置交给配置存储；
 * 否则在尚无配置时读取本地缓存的竞价配置。
 * </p>
 */
public final class BiddingConfigLoadTask implements Runnable {

    /**
     * 0 selects the store update, and every other value selects the cache load.
     */
    public final int mode;
    public final BiddingConfigManager config;

    public BiddingConfigLoadTask(BiddingConfigManager biddingConfigManager, int mode) {
        this.mode = mode;
        this.config = biddingConfigManager;
    }

    @Override
    public final void run() {
        // Mode 0 hands primaryConfig (possibly null) to the store. Other modes load the cache only
        // while no remote config and no cached config exist.
        switch (mode) {
            case 0:
                BiddingConfigStore.getInstance().updateConfig(config.primaryConfig);
                return;
            default:
                BiddingConfigManager manager = config;
                // fallbackConfig is the field BiddingConfigParseTask fills from the remote
                // response. When it is already set, nothing is done.
                BiddingConfigEntity remoteConfig = manager.fallbackConfig;
                if (remoteConfig == null) {
                    // fetchConfig runs before the cache is read. If primaryConfig is already set
                    // afterwards, the cache steps below are skipped.
                    manager.fetchConfig(AppContextUtils.getAppContext());
                    if (manager.primaryConfig == null) {
                        if (manager.cachedConfigJson == null) {
                            // The raw JSON is read from the key-value store only once and kept in
                            // cachedConfigJson, so later runs reuse it without another read.
                            manager.cachedConfigJson = com.facebook.appevents.KeyValueStore.getString("sp_bidding_config");
                        }
                        String cachedJson = manager.cachedConfigJson;
                        BiddingConfigEntity entity;
                        if (!TextUtils.isEmpty(cachedJson)) {
                            try {
                                entity = JsonParser.parseObjectFromString(cachedJson, BiddingConfigEntity.class);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // A parse failure is treated the same as an empty cache.
                                entity = null;
                            }
                        } else {
                            entity = null;
                        }
                        manager.primaryConfig = entity;
                        // configStatusA is 2 when the cache parsed and 3 when it is empty or
                        // unreadable. An empty cache waits for the remote config (tryNotifyLoaded).
                        if (entity != null) {
                            manager.configStatusA = 2;
                            manager.notifyListeners();
                        } else {
                            manager.configStatusA = 3;
                            manager.tryNotifyLoaded();
                        }
                        // The mode-0 task runs on the background handler's thread and gives the
                        // store the primaryConfig just loaded, or null.
                        ThreadHelper.getBackgroundHandler().post(new BiddingConfigLoadTask(manager, 0));
                    }
                }
                return;
        }
    }
}
