/*
 * Keeps one process-wide holder of the remote ad configuration and answers the SDK's config
 * questions from it. fetchConfig sends the request, and ConfigUpdateTarget passes a successful
 * body to ConfigResponseTask on the background handler. That task fills config, the experiment id
 * list and the country id. A failed request falls back to the copy last persisted in the key-value
 * store. Each getter goes through getConfig, which loads the persisted copy on first use if no
 * response has arrived. The getter then returns the configured value or a fixed default when
 * config is missing or the value is not positive.
 */
package com.telrono.overseas.advlib.__remote__.framework.config;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.framework.config.bean.BlockFeature;
import com.telrono.overseas.advlib.__remote__.framework.config.bean.CachePoolConfig;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.network.SyvelixLandingEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.InteractionConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.ScanAdBlockerDetection;
import com.telrono.overseas.advlib.trdparty.unionset.network.SdkDelayConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.SwipeEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.TwistEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.XmlViewControlEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置拉取管理类
 */
public class MtlConfigManager {
    public static final String FLAGS_URL = "http://config.sdkvendor.example/v1/getFlags";
    public static final String CONFIG_URL = "https://config.sdkvendor.example/v1/getConfig";
    /**
     * Chosen once at class load: the flags endpoint when debug is enabled, otherwise the config
     * endpoint. Both pass through ServerHosts.at before use, and ConfigResponseTask decrypts data
     * only when the resolved address equals CONFIG_URL.
     */
    public static final String REQUEST_URL = AdRequestStats.DEBUG_ENABLED ? FLAGS_URL : CONFIG_URL;
    public volatile static MtlConfigManager instance = null;
    /**
     * Null until a response is applied or the persisted copy is loaded. ConfigResponseTask
     * replaces it whole rather than editing it.
     */
    public MtlConfigEntity config;
    /**
     * Holds Integer experiment ids appended by ConfigResponseTask. It is assigned in getInstance
     * before the instance is published.
     */
    public volatile ArrayList currentExpIds;
    /**
     * 0 means not yet known, which makes getCountryId read the persisted value.
     */
    public static int countryId = 0;

    /**
     * Reads the store on every call while the value is 0, so a device with no stored id keeps
     * reading and logging.
     */
    public static int getCountryId() {
        if (countryId == 0) {
            countryId = KeyValueStore.getInt("sp_country_id");
            AdxLogger.debug("MtlConfigManager", "getCountryId:" + countryId, new Object[]{});
        }
        return countryId;
    }

    public static MtlConfigManager getInstance() {
        // Double-checked locking on the volatile instance. The list is set before instance is
        // assigned, so no caller sees a null currentExpIds.
        if (instance == null) {
            synchronized (MtlConfigManager.class) {
                if (instance == null) {
                    MtlConfigManager mtlConfigManager = new MtlConfigManager();
                    mtlConfigManager.currentExpIds = new ArrayList();
                    instance = mtlConfigManager;
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when config is already set or nothing is stored. A stored string that fails to
     * parse is logged, and config stays null.
     */
    public final void loadConfigFromCache() {
        try {
            if (config == null) {
                String s = KeyValueStore.getString("sp_mtl_config");
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    config = JsonParser.parseObject(jsonObject, MtlConfigEntity.class);
                    return;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final MtlConfigEntity getConfig() {
        if (config == null) {
            loadConfigFromCache();
        }
        return config;
    }

    /**
     * With no config or no block feature, a fresh BlockFeature is tested instead. Null is returned
     * unless the tested feature's enable equals 1.
     */
    public BlockFeature getEnabledBlockFeature() {
        MtlConfigEntity config = getConfig();
        BlockFeature feature = config != null ? config.getBlockFeature() : null;
        if (feature == null) {
            feature = new BlockFeature();
        }

        return feature.enable == 1 ? feature : null;
    }

    /**
     * 是否需要上报反作弊信息
     */
    public boolean shouldReportAntiFraud() {
        // Treats the rate as a percentage. With rate 30, nextInt(100) yields 0 to 99, and only 0
        // to 29 pass, about 30 in 100 calls.
        int percentage;
        {
            MtlConfigEntity config = this.getConfig();
            if (config == null) {
                return false;
            }
            percentage = config.getAntiFraudReportRate();
        }
        if (percentage <= 0) {
            return false;
        }
        if (percentage >= 100) {
            return true;
        }

        return new Random().nextInt(100) < percentage;
    }

    public CachePoolConfig getCachePoolConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null || config.getCachePool() == null || config.getCachePool().enable == 0) {
            return null;
        }

        return config.getCachePool();
    }

    /**
     * 获取config配置的md5的值
     */
    public String getConfigMd5() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getConfigMd5();
    }

    /**
     * Before config exists, returns the list persisted by ConfigResponseTask, which may be null.
     * Afterwards it returns the in-memory list.
     */
    public List<Integer> getCurrentExpIds() {
        if (this.config == null) {
            return (List) KeyValueStore.getObject("sp_mtl_config_current_id");
        } else {
            return this.currentExpIds;
        }
    }

    public boolean shouldShowErrorNotice() {
        MtlConfigEntity config = getConfig();
        if (config != null) {
            int rate = config.getSwitchErrorNotice();
            if (rate > 0) {
                // Uses integer division. With rate 10, the draw is from 0 to 99 and only 0 returns
                // true, so about 1 call in 100.
                int switchVal = (new Random()).nextInt(1000 / rate);
                return switchVal == 0;
            }
        }
        return false;
    }

    public SyvelixLandingEntity getSyvelixLandingConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getSyvelixLandingEntity();
    }

    public String getSyvelixVideoSlotId() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getSyvelixVideoChangeSlotid();
    }

    public InteractionConfigEntity getInteractionConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getInteractionConfigEntity();
    }

    public int getPrePlayAdSkipBtnTime() {
        MtlConfigEntity config = getConfig();
        // A value of 0 or below counts as unset, as in the other time getters below. Each of those
        // getters has its own default.
        if (config == null || config.prePlayAdSkipBtnShowtime <= 0) {
            return 5;
        } else {
            return config.getPrePlayAdSkipBtnShowtime();
        }
    }

    public int getResidualCacheTime() {
        MtlConfigEntity config = getConfig();
        if (config == null || config.residualCacheTime <= 0) {
            return 10;
        } else {
            return config.getResidualCacheTime();
        }
    }

    public ScanAdBlockerDetection getScanAdBlockerDetection() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getScanAdBlockerDetection();
    }

    public SdkDelayConfigEntity getSdkDelayInitConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getSdkDelayInitConfig();
    }

    public int getSdkDelayInitTime() {
        MtlConfigEntity config = getConfig();
        if (config == null || config.sdkDelayInitTime <= 0) {
            return 0;
        }
        return config.getSdkDelayInitTime();
    }

    public int getSplashCountdownTime() {
        MtlConfigEntity config = getConfig();
        if (config == null || config.splashCountdownTime <= 0) {
            return 5;
        } else {
            return config.getSplashCountdownTime();
        }
    }

    public SwipeEntity getSwipeConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getSwipe();
    }

    public int getSwitchCrashDefaultMonitor() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return 0;
        }
        return config.getSwitchCrashDefaultMonitor();
    }

    /**
     * Reporting stays on when there is no config; only a switch value of exactly 1 turns it off.
     */
    public boolean shouldReportRequests() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return true;
        }
        int optIn = config.getSwitchReqReport();
        return optIn != 1;
    }

    public int getTotalCacheTime() {
        MtlConfigEntity config = getConfig();
        if (config == null || config.totalCacheTime <= 0) {
            return 50;
        } else {
            return config.getTotalCacheTime();
        }
    }

    public TwistEntity getTwistConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getTwist();
    }

    public boolean shouldNotifyWinLoss() {
        MtlConfigEntity config = getConfig();
        if (config != null) {
            int rate = config.getSwitchWinLossNotice();
            if (rate > 0) {
                // Same sampling as shouldShowErrorNotice: rate 5 draws from 0 to 199, true about
                // once in 200 calls.
                int switchVal = (new Random()).nextInt(1000 / rate);
                return switchVal == 0;
            }
        }
        return false;
    }

    public XmlViewControlEntity getXmlViewControlConfig() {
        MtlConfigEntity config = getConfig();
        if (config == null) {
            return null;
        }
        return config.getXmlViewControlEntity();
    }

    public boolean isAntiFraudReportEnabled() {
        MtlConfigEntity config = this.getConfig();
        return config != null && config.getAntiFraudReportSwitch() == 1;
    }

    public void refresh(Context context) {
        // Returns as soon as the request is sent. The response is applied later on the background
        // handler.
        fetchConfig(context);
    }

    /**
     * 获取bannerRefreshTime时间
     */
    public int getBannerRefreshTime() {
        MtlConfigEntity config = this.getConfig();
        return config == null ? 0 : config.getBannerRefreshTime();
    }

    public void fetchConfig(final Context context) {
        // Request parameters come from CommonParams keyed by the config feature name. The reply
        // reaches a new ConfigUpdateTarget bound to this manager.
        Map<String, Object> params = CommonParams.buildCommonParams(context, "telrono_overseas_config");
        HttpLite.getInstance().getWithId(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(REQUEST_URL), params, new ConfigUpdateTarget());
    }

    public class ConfigUpdateTarget extends HttpLite.HttpCallback<String> {
        final MtlConfigManager manager = MtlConfigManager.this;

        @Override
        public final void onSuccess(final String result) {
            // Parsing and decryption run on the background handler rather than on the HTTP
            // callback's thread.
            ThreadHelper.getBackgroundHandler().post(new ConfigResponseTask(this, (String)result));
        }

        @Override
        public final void onFail(Exception t) {
            super.onFail(t);
            // Loads the persisted config only if none is loaded yet, so a fetched config already
            // in memory is kept.
            MtlConfigManager.this.loadConfigFromCache();
        }
    }

    // 将 cache_pool 的公共配置补充到每个未单独配置该项的 adslot 中
    public static void mergeCachePoolDefaults(JSONObject param) {
        // Example: cache_pool {enable:1, x:5, adslots:{a:{x:9}, b:{}}} becomes a {x:9, enable:1}
        // and b {enable:1, x:5}. Keys a slot already has are kept, and adslots itself is never
        // copied into a slot. Any error stops the pass silently, leaving the slots merged so far.
        try{

            if(param.has("cache_pool")){
                JSONObject cachePool = param.optJSONObject("cache_pool");
                JSONObject adslots = cachePool.optJSONObject("adslots");
                Iterator<String> it = adslots.keys();
                while(it.hasNext()){
                    String key = it.next();
                    JSONObject adslot = adslots.optJSONObject(key);
                    Iterator<String> keys = cachePool.keys();
                    while(keys.hasNext()){
                        String k = keys.next();
                        if(!adslot.has(k) && !k.equals("adslots")){
                            adslot.put(k, cachePool.opt(k));
                        }
                    }
                }
            }
        }catch(Throwable th){
        }
    }

    /**
     * Mutates and returns common. appPk values overwrite common, except where both sides hold an
     * object, which is merged recursively. Example: common {a:1, b:{x:1, y:2}} with appPk
     * {b:{y:3}, c:4} gives {a:1, b:{x:1, y:3}, c:4}. Arrays are replaced whole, and if either
     * argument is null the other is returned.
     */
    public static JSONObject mergeJson(JSONObject common, JSONObject appPk) {
        if (common != null && appPk != null) {
            Iterator it = appPk.keys();

            while (it.hasNext()) {
                String key = (String) it.next();
                Object cObj = appPk.opt(key);
                try {
                    if ((cObj instanceof JSONObject) && common.has(key)) {
                        common.putOpt(key, mergeJson(common.optJSONObject(key), (JSONObject) cObj));
                    } else {
                        common.putOpt(key, cObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return common;
        } else {
            return appPk != null ? appPk : common;
        }
    }

}
