/*
 * Holds the bidding ad configuration state in a lazily created singleton and answers slot and DSP
 * questions from it. fetchConfig sends the HTTP request, at most once per five minutes, and
 * BiddingConfigCallback reports back through configStatusB and tryNotifyLoaded. tryNotifyLoaded
 * sets configReady once and flushes the listeners queued by addListener. Most queries read the
 * parsed config through BiddingConfigStore; getBiddingConfig, getCurrentIds and getCachedIds read
 * instance fields instead. Click caps are counted in KeyValueStore under keys built from the slot
 * and DSP, with a reset on a new day. Request cooldowns live only in an in-memory map keyed by DSP
 * slot ID.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.CommonParams;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;
import com.telrono.overseas.advlib.trdparty.unionset.utils.PlatformAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import strings.KeyBuilder;

/**
 * bidding配置管理类
 */
public class BiddingConfigManager {

    public static volatile BiddingConfigManager instance;
    public static final String CHANNEL_ADMOST = "admost";
    public static final String ADMOST_ID = "12952";

    public static final String ADMOST_PLACEMENT_ID = "10001";


    // DSP 渠道名
    public static final String CHANNEL_ADX = "adx";
    public static final String CHANNEL_ADMOB = "admob";
    public static final String CHANNEL_PANGLE = "pangle";      // 穿山甲
    public static final String CHANNEL_APPLOVIN = "applovin";
    public static final String CHANNEL_TOPON = "topon";
    public static final String CHANNEL_META = "meta";          // Meta Audience Network
    public static final String CHANNEL_TRADPLUS = "tradplus";
    /**
     * bidding 配置文件的url
     */
    public static final String CONFIG_URL = (AdRequestStats.DEBUG_ENABLED
            ? "http://remote-settings.example/v1/getFlags"
            : "https://remote-settings.example/v1/getConfig");
    public String configId;// 配置 ID
    public static final int MINUTE_MS        = 60000;            // 1 分钟所含毫秒数
    public static final int CD_MINUTE_MS     = 60000;            // CD 时长换算系数（分钟 → 毫秒）
    /**
     * While null, getCachedIds returns the string stored under sp_bidding_config_ids instead.
     */
    public volatile String cachedIds;// 广告位 ID 串

    public volatile ArrayList<Integer> currentIds = new ArrayList<>();// 当前配置 ID 列表
    public long lastFetchTime;// 记录上次请求时间戳

    /**
     * Only getBiddingConfig, getCurrentIds and getCachedIds read these; the other getters go
     * through BiddingConfigStore.
     */
    public BiddingConfigEntity primaryConfig;  // 主配置
    public BiddingConfigEntity fallbackConfig; // 备用配置
    /** JSON of the config stored by the last fetch, read once by BiddingConfigLoadTask. */
    public volatile String cachedConfigJson;
    // 配置拉取状态标记
    public volatile int configStatusA = 0; // A 配置：0=默认, 2=成功, 3=失败
    /**
     * tryNotifyLoaded and isConfigReady test only the values 2 and 3, so 0 counts as still
     * pending.
     */
    public volatile int configStatusB = 0; // B 配置：0=默认, 2=成功, 3=失败

    /**
     * Only getDelayedTimeMillis applies this cap; getDspTimeout has its own separate default of
     * 2000.
     */
    public static final int MAX_DELAY_MS = 2000; // 广告位延迟时间上限（毫秒）
    /**
     * Set to true once, by notifyListeners under the lock, and never set back to false in this
     * class. After that, tryNotifyLoaded does nothing and addListener calls back at once.
     */
    public volatile boolean configReady = false;

    /**
     * Guarded by this. addListener appends only while the config is not ready, and notifyListeners
     * copies and clears the list in one locked step.
     */
    public final ArrayList<OnConfigLoadedListener> pendingListeners = new ArrayList<>();
    /**  DSP 请求 CD：dspSlotId → CD 截止时间（SystemClock.elapsedRealtime()） */
    public final HashMap<String, Long> dspCooldowns = new HashMap<>();

    // ==================== 获取广告位配置 ====================

    public static SlotIDConfigEntity getSlotConfig(String slotId) {
        // Static lookup straight from BiddingConfigStore that bypasses the instance fields;
        // callers treat a null result as no slot config.
        return BiddingConfigStore.getInstance().getSlotIdConfig(slotId);
    }
    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static BiddingConfigManager getInstance() {
        if (instance == null) {
            synchronized (BiddingConfigManager.class) {
                if (instance == null) {
                    instance = new BiddingConfigManager();
                }
            }
        }
        return instance;
    }
    // ==================== 触发配置拉取 ====================

    public void requestConfigAsync() {
        TaskExecutor.getInstance().execute(new BiddingConfigLoadTask(this,1));
    }

    /**
     * Throttled by lastFetchTime. Example: after a fetch at elapsedRealtime 1,000,000 ms, calls
     * before 1,300,000 ms (5 × 60000 later) return without sending anything.
     */
    public final void fetchConfig(Context context) {
        // 防重：5分钟内只允许请求一次
        if (SystemClock.elapsedRealtime() - lastFetchTime < 5 * MINUTE_MS) {
            return;
        }
        // Recorded before the request goes out, so a request that later fails still holds off the
        // next attempt for five minutes.
        lastFetchTime = SystemClock.elapsedRealtime();

        // Example: package com.foo.app gives configName com_foo_app_bidding. The name goes into
        // the common params and onto the callback.
        String configName = context.getPackageName().replace(".", "_") + "_bidding";
        AdxLogger.info("BiddingConfig", KeyBuilder.format("configName:", configName));
        HttpLite.getInstance().getWithId(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(CONFIG_URL), CommonParams.buildCommonParams(context, configName),
                new BiddingConfigCallback(this, configName));
    }
    // 通知订阅者的唯一出口
    public final void tryNotifyLoaded() {
        if (configReady) return;
        // Either status at 2 is enough to notify, but failure needs both at 3. So B=3 with A still
        // 0 keeps listeners waiting for A. This check runs unlocked, and notifyListeners repeats
        // the configReady test under the lock.
        if (configStatusB == 2 || configStatusA == 2) {
            notifyListeners();
        } else if (configStatusB == 3 && configStatusA == 3) {
            notifyListeners();
        }
    }
    public final void notifyListeners() {
        ArrayList<OnConfigLoadedListener> listenersToNotify;
        synchronized (this) {
            // Rechecked under the lock because tryNotifyLoaded reads the flag without one; two
            // threads that both pass that check still notify only once. The flag is set even when
            // no listener is waiting, so later addListener calls run their callback right away.
            if (configReady) return;
            configReady = true;
            if(pendingListeners.isEmpty())return;
            listenersToNotify = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }

        // 在锁外执行通知（避免长时间持有锁）
        for (OnConfigLoadedListener listener : listenersToNotify) {
            if (listener != null) {
                try {
                    // A throwing listener is swallowed so the rest of the copied list still runs.
                    listener.onConfigLoaded();
                } catch (Throwable ignored) {}
            }
        }
    }
    public interface OnConfigLoadedListener {
        void onConfigLoaded();
    }

    // ==================== 各维度查询 ====================

    /** 获取指定广告位对应的 DSP 列表 */
    @NonNull
    public List<SlotIDItemConfigEntity> getDspItems(String slotId, String dspName) {
        // Returns a fresh list that may hold several entries for one DSP: every dspData item whose
        // dspName equals dspName exactly and whose isOn is 1. The early checks make it empty when
        // the DSP is switched off or click-capped, the platform is unavailable, no global config
        // is loaded, or the slot has no DSP data.
        ArrayList<SlotIDItemConfigEntity> result = new ArrayList<>();
        if (!isDspSwitchOn(slotId,dspName)) {
            return result;
        }
        if (!PlatformAvailability.isAvailable(dspName)) {
            return result;
        }
        // Needed because isDspSwitchOn returns true when no global config exists, so that case
        // would otherwise reach the slot lookup.
        if (getBiddingConfigEntity()==null) {
            return result;
        }
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        List<SlotIDItemConfigEntity> dspDataList =
                slotConfig != null ? slotConfig.getDspData() : null;
        if(dspDataList==null)return result;
        for (SlotIDItemConfigEntity item : dspDataList) {
            if (TextUtils.equals(item.getDspName(), dspName)) {
                if (item.getIsOn() == 1) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** 广告位 features 中是否包含该 DSP */
    public boolean isDspEnabled(String slotId,String dspName) {
        // Reads the slot's features list, not the dspSwitch lists that isDspSwitchOn uses; a null
        // slot config gives false.
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        return hasFeature(slotConfig, dspName);
    }

    /** 判断某个 DSP 是否开启（全局开关 + 广告位开关 + 渠道点击频控）；无全局配置时返回 true */
    public boolean isDspSwitchOn(String slotId,String dspName) {
        BiddingConfigEntity config = getBiddingConfigEntity();
        // Without a global config, every DSP counts as switched on.
        if(config==null) return true;
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        // All three must hold: the DSP is in the global dspSwitch list, it is in the slot's
        // dspSwitch list, and checkChannelLimit allows it. A missing slot config gives false.
        // Because && short-circuits, the stored click counter is read only when both switches
        // include the DSP.
        return  config.getDspSwitch() !=null && config.getDspSwitch().contains(dspName)
                    && slotConfig != null && slotConfig.getDspSwitch() !=null && slotConfig.getDspSwitch().contains(dspName)
                    && checkChannelLimit(slotId,slotConfig,dspName);
    }

    /** 剩余缓存时间 */
    public int getResidualCacheTime(String slotId) {
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        // 0 means there is no slot config; getTotalCacheTime and getAutoRefreshTime use the same
        // fallback.
        return slotConfig != null ? slotConfig.getResidualCacheTime() : 0;
    }

    /** 总缓存时间 */
    public int getTotalCacheTime(String slotId) {
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        return slotConfig != null ? slotConfig.getTotalCacheTime() : 0;
    }

    /** 广告位是否配置并开启了 ADX 渠道 */
    public boolean hasAdxChannel(String slotId) {
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        if (slotConfig != null) {
            List<SlotIDItemConfigEntity> dspDataList = slotConfig.getDspData();
            if (dspDataList == null) return false;
            for (SlotIDItemConfigEntity item : dspDataList) {
                // Unlike getDspItems, this ignores the global and slot dspSwitch lists and the
                // click caps; only a dspData entry named adx with isOn 1 counts.
                if (item.getDspName().equals(CHANNEL_ADX) && item.getIsOn() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    // ==================== 全局配置列表 ====================

    public BiddingConfigEntity getBiddingConfig() {
        // Reads the instance fields, preferring primaryConfig, rather than BiddingConfigStore,
        // which getBiddingConfigEntity and the getters built on it use.
        if (primaryConfig != null) {
            return primaryConfig;
        }
        if (fallbackConfig != null) {
            return fallbackConfig;
        }
        return null;
    }

    /** Swipe 配置 */
    public SwipeEntity getSwipeEntity() {
        // Null while BiddingConfigStore holds no config. getTwistEntity and getConfigMd5 follow
        // the same pattern, while getMediaId and getPackageName return an empty string instead.
        BiddingConfigEntity config = getBiddingConfigEntity();
        return config != null ? config.getSwipeEntity() : null;
    }

    /** 扭一扭广告配置 */
    public TwistEntity getTwistEntity() {
        BiddingConfigEntity config = getBiddingConfigEntity();
        return config != null ? config.getTwistEntity() : null;
    }

    /** 配置是否就绪：已通知过，或任一配置拉取成功，或两者都失败 */
    public boolean isConfigReady() {
        // Can be true before notifyListeners has run, since it also accepts the status values
        // directly. In that window addListener calls the listener at once instead of queuing it,
        // so it is not called a second time by notifyListeners.
        return configReady || configStatusA == 2 || configStatusB == 2
                || (configStatusA == 3 && configStatusB == 3);
    }

    /**
     * 添加配置加载完成监听器
     * 如果配置已加载完成，立即回调；否则添加到等待列表
     */
    public void addListener(OnConfigLoadedListener listener) {
        if (listener == null) return;

        synchronized (this) {
            if (!isConfigReady()) {
                // 配置未就绪，添加到等待列表
                if(!pendingListeners.contains(listener)){
                    // contains uses equals, so the same listener added twice is queued and called
                    // once.
                    pendingListeners.add(listener);
                }
                return;
            }
        }
        // 配置已就绪，在锁外立即回调
        try {
            // Runs synchronously on the caller's thread, outside the lock; any exception from the
            // listener is swallowed.
            listener.onConfigLoaded();
        } catch (Throwable ignored) {}
    }
    /** 广告位 features 中是否包含指定项 */
    public boolean hasFeature(SlotIDConfigEntity  slotConfig, String featureName) {
        return slotConfig != null && slotConfig.getFeatures() != null && slotConfig.getFeatures().contains(featureName);
    }
    /** 配置的 MD5 */
    public String getConfigMd5() {
        BiddingConfigEntity config = getBiddingConfigEntity();
        return config == null ? null : config.getConfigMd5();
    }
    /** mediaId */
    public  String getMediaId() {
        BiddingConfigEntity config = getBiddingConfigEntity();
        // PermissionsConfigFetcher treats the blank result as no media ID and sends nothing.
        return config == null ? "" : config.getMediaID();
    }
    /** 主配置未加载时从本地存储读取 id */
    public List<Integer> getCurrentIds() {
        // The stored value is cast unchecked to List<Integer>. Once primaryConfig is set, the
        // in-memory currentIds is returned even if it is still the empty initial list.
        if(primaryConfig==null){
            return (List<Integer>) KeyValueStore.getObject("sp_bidding_config_current_id");
        }
        return currentIds;
    }
    /**
     * 判断 DSP-slotID 是否处于请求冷却期。
     * - 返回 true：CD 期内，不应发起请求
     * - 返回 false：CD 已过/无记录，可以请求
     * - 清理过期 CD 记录
     */
    public boolean isInDspRequestCooldown(String dspSlotId) {
        if (TextUtils.isEmpty(dspSlotId)) {
            AdxLogger.debug("BiddingConfig", "inDspRequestCD: dspSlotID is empty");
            return false;
        }
        Long until = dspCooldowns.get(dspSlotId);
        if (until == null) {
            AdxLogger.debug("BiddingConfig", KeyBuilder.format("inDspRequestCD: no cd record for dspSlotID=", dspSlotId));
            return false;
        }
        // Uses elapsedRealtime, so wall-clock changes do not affect it. Example: until = 500000;
        // at 499999 it returns true, and at 500000 the record is removed and it returns false.
        if (SystemClock.elapsedRealtime() < until) {
            AdxLogger.debug("BiddingConfig", "inDspRequestCD: dspSlotID=" + dspSlotId + " is in cd until " + until);
            return true;
        } else {
            AdxLogger.debug("BiddingConfig", "inDspRequestCD: dspSlotID=" + dspSlotId + " cd expired at " + until);
            // CD 已过，清理记录
            dspCooldowns.remove(dspSlotId);
            return false;
        }
    }
    /**
     * 启动 DSP CD；已有未过期的 CD 时不覆盖。
     */
    public void startDspCooldown(String dspSlotId, long cdMinutes) {
        // Example: cdMinutes = 3 at now = 1,000,000 gives until = 1,000,000 + 180,000 = 1,180,000.
        // A second call inside that window keeps 1,180,000 rather than extending it; a call at or
        // after it starts a new window.
        if (TextUtils.isEmpty(dspSlotId) || cdMinutes <= 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // cdMinutes is a long, so the product is computed in long arithmetic.
        long cdMs = cdMinutes * CD_MINUTE_MS;
        long until = now + cdMs;
        Long existing = dspCooldowns.get(dspSlotId);
        if (existing == null || existing <= now) {
            dspCooldowns.put(dspSlotId, until);
        }
    }

    /** 判断当前广告位是否开启了缓存功能 */
    public boolean isCacheEnabled(String slotId){
        SlotIDConfigEntity  config = getSlotConfig(slotId);
        // Only the value 1 enables caching; any other value, or no slot config, gives false.
        return config != null && config.getCacheEnable() == 1;
    }

    /** bidding 配置里的包名 */
    public String getPackageName() {
        BiddingConfigEntity config = getBiddingConfigEntity();
        return config == null ? "" : config.getPackageName();
    }
    /**
     * 移除配置加载完成监听器
     */
    public void removeListener(OnConfigLoadedListener listener) {
        if (listener == null) return;

        synchronized (this) {
            // Affects only listeners still waiting. After notifyListeners has cleared the list
            // this does nothing, and a callback already running is not stopped.
            pendingListeners.remove(listener);
        }
    }
    /** 广告位的 DSP 超时时间，默认 2000 */
    public long getDspTimeout(String slotId) {
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        // The default applies only when there is no slot config; a slot config's own value is
        // returned as is, even 0.
        return slotConfig != null ? slotConfig.getDspTimeout() : 2000;
    }

    /** 指定广告位延迟时间（毫秒，上限 2000） */
    public int getDelayedTimeMillis(String slotId) {
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        // Example: a configured 3500 becomes 2000, 800 stays 800, and no slot config gives 0.
        return slotConfig != null ? Math.min(slotConfig.getDelayedTimeMillis(),MAX_DELAY_MS) : 0;
    }

    /** 自动刷新时间 */
    public int getAutoRefreshTime(String slotId) {
        SlotIDConfigEntity slotConfig = getSlotConfig(slotId);
        return slotConfig != null ? slotConfig.getAutoRefreshTime() : 0;
    }

    /** bidding 配置文件 */
    public BiddingConfigEntity getBiddingConfigEntity() {
        // The source for the switch and entity getters. isDspSwitchOn and getDspItems treat null
        // as no config loaded yet.
        return BiddingConfigStore.getInstance().getBiddingConfig();
    }


    // ==================== 内部实现 ====================
    /** 渠道维度点击频控：未达到配置点击数时返回 true；adx 渠道不限制 */
    public static boolean checkChannelLimit(String slotId,SlotIDConfigEntity slotConfig, String dspName) {
        if(dspName.equals(CHANNEL_ADX)) return true;//ADX渠道没有点击限制

        // isDspSwitchOn never gets here with null because it checks the slot config first; direct
        // callers passing null get false.
        if(slotConfig==null) return false;
        Map<String, Integer> clickLimitMap = slotConfig.getClickChannelLimit();
        if(clickLimitMap==null || !clickLimitMap.containsKey(dspName))return true;
        try {
            // Unboxing throws on a null Integer, and the catch below turns that into true.
            int limit = clickLimitMap.get(dspName);
            //如果累计点击数量小于配置的点击数量，返回 true 表示可以正常请求
            //如果累计点击数量大于等于配置的点击数量，返回 false
            // 新的一天清空累计
            if (DateUtils.isNewDay("sp_click_slot_channel_task_complete"+slotId+dspName)) {
                // When DateUtils.isNewDay reports a new day for this key, the counter is
                // overwritten with null. The read below then finds no count and allows the
                // request.
                KeyValueStore.putObject("sp_click_slot_channel_task_complete"+slotId+dspName,null);
            }
            Map<String, Integer> map = (Map<String, Integer>) KeyValueStore
                    .getObject("sp_click_slot_channel_task_complete"+slotId+dspName);
            if(map==null||!map.containsKey(dspName))return true;
            int clickHas = map.get(dspName);
            AdxLogger.info("BiddingConfig", "click_channel_limit点击频控，" + slotId
                    + "当前点击数" + clickHas + " 配置点击数" + limit);
            // Example: limit 3 with a stored count of 2 returns true; a count of 3 or more returns
            // false until the next reset.
            if (clickHas < limit) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable ignored) {
        }
        // Reached only through an exception, such as a stored value of another type failing its
        // cast; the DSP is then allowed.
        return true;
    }
    /** 包名维度点击频控：累计点击数达到配置点击数时返回 true */
    public static boolean checkPkgLimit(String slotId,String dspName,SlotIDConfigEntity slotConfig, String uniteMarkBid) {

        // Opposite polarity to checkChannelLimit: true means the cap is reached. A missing slot
        // config, a blank uniteMarkBid, or a DSP with no pkg limit all give false, meaning not
        // capped.
        if(slotConfig==null)return false;
        Map<String, Integer> clickLimitMap = slotConfig.getClickPkgNameLimit();
        if( TextUtils.isEmpty(uniteMarkBid) || clickLimitMap==null || !clickLimitMap.containsKey(dspName))return false;
        try {
            int limit = clickLimitMap.get(dspName);
            // On a new day the counter is cleared and false returned at once, without reading it.
            if (DateUtils.isNewDay("sp_click_slot_pkg_task_complete"+slotId+dspName)) {
                KeyValueStore.putObject("sp_click_slot_pkg_task_complete"+slotId+dspName,null);
                return false;
            }
            Map<String, Integer> map = (Map<String, Integer>) KeyValueStore
                    .getObject("sp_click_slot_pkg_task_complete"+slotId+dspName);
            // Counts are kept per uniteMarkBid inside the slot-plus-DSP map that recordPkgClick
            // writes.
            if(map == null || !map.containsKey(uniteMarkBid))return false;
            int clickHas = map.get(uniteMarkBid);
            AdxLogger.info("BiddingConfig", "click_pkg_name_limit点击频控，" + slotId
                    + "当前点击数" + clickHas + " 配置点击数" + limit);
            // Example: limit 2 with a stored count of 2 returns true; a count of 1 returns false.
            return clickHas >= limit;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /** 获取广告位 ID 串；未加载时触发拉取并读取本地缓存 */
    public String getCachedIds(){
        // With cachedIds unset and primaryConfig null, this also calls fetchConfig, which its
        // five-minute throttle may skip. The stored string is returned without waiting for that
        // request.
        if(cachedIds==null){
            if(primaryConfig==null){
                fetchConfig(AppContextUtils.getAppContext());
            }
            return KeyValueStore.getString("sp_bidding_config_ids");
        }
        return cachedIds;
    }
    /**
     * 记录渠道点击累计
     * ${slotId+dspName} :{dspName:当前点击数}
     */
    public static void recordChannelClick(@NonNull String slotId, String channel) {
        // Read-modify-write of the whole map: load or create it, add one to the channel's count,
        // store it back. The key already contains slotId and channel, so the map holds just that
        // channel's entry, which checkChannelLimit reads. Example: a stored count of 2 becomes 3,
        // and the log shows 2.
        String key = "sp_click_slot_channel_task_complete" + slotId + channel;
        Map<String, Integer> map = (Map<String, Integer>) KeyValueStore.getObject(key);
        if (map == null) {
            map = new HashMap<>();
        }
        int count = 0;
        if (map.containsKey(channel)) {
            try {
                // A stored value that cannot be unboxed leaves count at 0, so the entry restarts
                // at 1.
                count = map.get(channel);
            } catch (Throwable ignored) {}
        }
        AdxLogger.info("BiddingConfig", KeyBuilder.format(count, "click_channel_limit点击了当前点击数"));
        count++;
        map.put(channel, count);
        KeyValueStore.putObject(key, map);
    }
    /**
     * 记录包名维度点击累计
     * ${slotId+dspName} :{uniteId:当前点击数}
     */
    public static void recordPkgClick(@NonNull String slotId, String dspName, String uniteId) {
        // Records nothing for a blank uniteId, which matches checkPkgLimit never capping a blank
        // uniteMarkBid.
        if (TextUtils.isEmpty(uniteId)) {
            return;
        }
        String key = "sp_click_slot_pkg_task_complete" + slotId + dspName;
        Map<String, Integer> map = (Map<String, Integer>) KeyValueStore.getObject(key);
        if (map == null) {
            map = new HashMap<>();
        }
        int count = 0;
        if (map.containsKey(uniteId)) {
            try {
                count = map.get(uniteId);
            } catch (Throwable ignored) {}
        }
        AdxLogger.info("BiddingConfig", KeyBuilder.format(count, "click_pkg_name_limit点击了当前点击数"));
        count++;
        // Unlike the channel map, this map can hold counts for several uniteIds under one
        // slot-plus-DSP key.
        map.put(uniteId, count);
        KeyValueStore.putObject(key, map);
    }
}
