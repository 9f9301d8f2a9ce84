/*
 * Decides whether an ad request should arm a follow-up interstitial, then later shows or requests
 * it, all through one shared singleton. tryAcceptAd runs a chain of gates (the config switch, a
 * random draw against the configured probability, a daily cap, a VPN check and a valid slot id)
 * and keeps the first accepted request state and config. startWorkflow then waits the configured
 * number of seconds. After that, showAd either displays a ready interstitial taken from
 * InteractionAdCacheManager or requests a new one with tracking extras from buildTrackingBundle.
 * showAd does nothing until tryAcceptAd has filled both fields, and tryAcceptAd returns false once
 * both are filled.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.RiskCheck;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.NextRevenueConfig;

import java.util.Random;

/**
 * CPC联盟广告信息流管理器 - 工作流程中插屏获取广告信息
 */
public class InteractionAdAutoManager {
    private static final String TAG = "InteractionAdAutoManager";

    public static void warmUp(Context context) {
    }

    // 单例实例
    public static volatile InteractionAdAutoManager instance;
    // 广告配置项
    public NextRevenueConfig config;
    // 广告实体
    public AdRequestState adEntity;

    /**
     * 获取广告管理器单例实例
     * 使用双重检查锁定模式确保线程安全
     *
     * @return 广告管理器实例
     */
    public static InteractionAdAutoManager getInstance() {
        // The volatile field lets callers that skip the lock see a fully built instance; the
        // second check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (InteractionAdAutoManager.class) {
                if (instance == null) {
                    instance = new InteractionAdAutoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示广告
     *
     * @param adslotID 广告位ID
     */
    public final void showAd(String adslotID) {
        if (config != null && adEntity != null) {
            // get removes the ad from the cache, so a cached interstitial is shown at most once.
            IMultiAdObject interactionAd = InteractionAdCacheManager.getInstance().get(adslotID);
            if (interactionAd != null) { // 缓存的插屏广告已就绪
                AdxLogger.debug(TAG, "信息流展示后 -- 缓存的插屏广告已就绪");
                interactionAd.showInteractionAd(getTopActivity(), new InteractionAdListener(this));
            } else {
                AdxLogger.debug(TAG, "信息流展示后 -- 没有缓存有效的插屏广告");
                // With no cached ad, a fresh interstitial request is sent, carrying tracking
                // extras built from the stored request state and config.
                AdRequestDispatcher.requestAd(
                        new AdRequestParam.Builder()
                                .adslotID(adslotID)
                                .adType(2) // 插屏广告
                                .adLoadListener(new InteractionAdLoadListener(this))
                                .extraBundle(buildTrackingBundle(adEntity, config))
                                .build()
                );
            }
        } else {
            AdxLogger.error(TAG, "配置或广告实体为空，无法加载交互广告");
        }
    }

    /**
     * 工作流程中插屏获取广告信息
     */
    public void startWorkflow() {
        if (config == null) {
            AdxLogger.error(TAG, "config为空，无法启动广告工作流");
            return;
        }

        // waitTime is in seconds; multiplying by 1000L works in long and avoids int overflow, so 3
        // becomes 3000 ms.
        int delay = this.config.waitTime;
        if (delay > 0) {
            ThreadHelper.postDelayed2(
                    new WorkflowRunnable(1, this, config),
                    delay * 1000L
            );
        } else {
            // Only the immediate path catches failures from showAd here, logging just the message.
            try {
                AdxLogger.debug(TAG, "信息流展示后 -- 开始请求插屏广告");
                showAd(this.config.slotId);
            } catch (Throwable e) {
                AdxLogger.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * 尝试接受广告，判断是否满足插屏广告触发条件
     *
     * @param adEntity 广告请求参数
     * @return 是否接受广告
     */
    public boolean tryAcceptAd(AdRequestState adEntity) {

        // 广子请求参数为空，不触发插屏广告
        if (adEntity == null || adEntity.getSlotConfig() == null) {
            AdxLogger.debug(TAG, "native post InteractionAd -- dEntity == null");
            return false;
        }
        // adslotID is the slot id from the item config and keys the daily counter, while adSrc is
        // the request's own slot id and is used only in logs.
        String adslotID = adEntity.getSlotItemConfig().slotid;
        String adSrc = adEntity.getSlotId();

        // 广告实体和配置都已载入完毕，不需要再判断
        if (this.adEntity != null && this.config != null) {
            // Once a request has been accepted, every later call stops here.
            AdxLogger.debug(TAG, "adslotID: " + adSrc + " -- adEntity & config 已赋值");
            return false;
        }

        // 获取信息流后插屏配置
        NextRevenueConfig configFetch = adEntity.getSlotConfig().getNativeNextRevenue();
        // 配置为空，或全局开关未打开，不触发插屏广告
        if (configFetch == null || configFetch.isOn != 1) {
            // Reached when the config is missing or isOn is anything other than exactly 1.
            AdxLogger.debug(TAG, "adslotID: " + adSrc + " -- native post InteractionAd -- config == null || config.isOn != 1");
            return false;
        }

        // 触发概率：随机数大于等于触发概率时不触发
        int randomNum = new Random().nextInt(100);
        // nextInt(100) yields 0 to 99, and values at or above the threshold are rejected. Example:
        // probability 0.3 gives threshold 30.0, so 0 to 29 pass, 30 in 100. Probability 0
        // lets nothing through.
        if (randomNum >= (configFetch.probability * 100.0)) {
            AdxLogger.debug(TAG, ", Random随机数 : " + randomNum + " 大于 config.probability : " + (configFetch.probability * 100.0) + " ,未满足触发概率");
            return false;
        }

        // 设置每日展示次数计数器
        DailyLimit.Counter counter = DailyLimit.Counter.getInstance();
        // The counter is a singleton, so each call overwrites its slot id, DSP name and limit with
        // this request's values before the checks below read them.
        String dspName = adEntity.getSlotItemConfig().dspName;
        int dailyLimit = configFetch.maxPerDay;
        counter.slotId = adslotID;
        counter.dspName = dspName;
        counter.maxLimit = dailyLimit;
        // 跨天时重置当日展示次数
        if (DateUtils.isNewDay("today_ad_count" + counter.slotId + counter.dspName)) {
            // Writes 0 under that same key when a new day starts.
            com.facebook.appevents.KeyValueStore.putInt("today_ad_count" + counter.slotId + counter.dspName, 0);
        }

        // 每日展示次数限制
        if (configFetch.maxPerDay > 0) {
            // A maxPerDay of zero or less skips this cap; otherwise the stored count is compared
            // with the limit set just above, so a limit of 3 rejects once the count reaches 3.
            DailyLimit.Counter limitCounter = DailyLimit.Counter.getInstance();
            if (limitCounter.getCount() >= limitCounter.maxLimit) {
                AdxLogger.debug(TAG, "isLimitReached() -- 每日展示次数限制 : " + DailyLimit.Counter.getInstance().getCount());
                return false;
            }
        }

        // config.vpnOn != 1 ，检查VPN 连接情况
        if (configFetch.vpnOn != 1) {
            // With vpnOn set to 1 VPN users are allowed; any other value rejects the request while
            // a VPN is connected.
            if (RiskCheck.isVpnConnected()) {
                AdxLogger.debug(TAG, "config.vpnOn != 1 && UserVibeUtils.isVpnConnected()");
                return false;
            }
        }
        // An empty slot id or "0" counts as unset, the same rule InteractionAdCacheManager.preload
        // applies.
        if (TextUtils.isEmpty(configFetch.slotId) || "0".equals(configFetch.slotId)) {
            AdxLogger.debug(TAG, "config.slotId == null");
            return false;
        }

        // 首次赋值
        if (this.adEntity == null) {
            // Each field is filled only while still null, so a value stored earlier is kept.
            this.adEntity = adEntity;
            AdxLogger.debug(TAG, "adEntity 赋值");
        }
        if (this.config == null) {
            this.config = configFetch;
            AdxLogger.debug(TAG, "config 赋值 adslotID: " + adSrc);
        }
        return true;
    }

    /**
     * 获取当前顶层活动
     *
     * @return 当前活动
     */
    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    /**
     * 创建信息流广告追踪参数包
     *
     * @param entity   广告实体
     * @param response 广告配置
     * @return 追踪参数包
     */
    public static Bundle buildTrackingBundle(AdRequestState entity, NextRevenueConfig response) {
        // Returns an empty Bundle rather than null, so the request builder always receives extras.
        if (entity == null || entity.getSlotItemConfig() == null) {
            AdxLogger.error(TAG, "广告实体或配置项为空");
            return new Bundle();
        }
        Bundle bundle = new Bundle();
        NextRevenueConfig config = response;
        String nextSlotId = config != null ? config.slotId : null;
        // The origin slot falls back to the follow-up config's slot id when the request's own slot
        // id is empty, and to null if the config is also null.
        bundle.putString("origin_ad_slotid", !TextUtils.isEmpty(entity.getSlotId()) ? entity.getSlotId() : nextSlotId);
        bundle.putString("origin_ad_dspslotid", entity.getSlotItemConfig().slotid);
        bundle.putString("origin_ad_dspname", entity.getSlotItemConfig().dspName);
        bundle.putString("origin_ad_searchid", entity.getAdTitle());
        bundle.putString("origin_ad_adsrc", entity.getSessionId());
        return bundle;
    }
}
