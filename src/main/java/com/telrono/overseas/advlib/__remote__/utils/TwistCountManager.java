/*
 * Tracks how often twist ads have been used per frequency group and decides whether a slot may
 * still receive twist ad IDs. initData seeds an in-memory count map from KeyValueStore for the
 * ungrouped bucket and for each group in the bidding config, and clears it on a new day.
 * getTwistAdIds checks those counts against each group's cap, and updateCount overwrites them.
 * Slot-to-group lookup goes through TwistEntity.getTwistConfigBySlotId with slotConfigs, which
 * only initData sets in this class, so initData should run first; updateCount changes the
 * in-memory map only.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.util.Pair;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.TwistEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import holder.TwistCountManagerHolder;

public class TwistCountManager {
    private static final String TAG = "AutoClickUvManager";
    // 广告位频控分组配置
    public Map slotConfigs;
    // <配置项key, 当前累计占用>
    public final ConcurrentHashMap<String, Integer> groupCounts = new ConcurrentHashMap<>();
    public static TwistCountManager getInstance() {
        return TwistCountManagerHolder.INSTANCE;
    }
    // 初始化计数数据
    public void initData() {
        // 1. 初始化无分组数据
        int noGroupCount = KeyValueStore.getInt("sp_splash_height_sensitivity_count");
        // The ungrouped count is read from a differently named stored key but kept under
        // twist_no_group_count, the key both other methods use.
        groupCounts.put("twist_no_group_count", noGroupCount);
        AdxLogger.debug(TAG, "initData noGroupConfigCount =1,noGroupCount=" + noGroupCount, new Object[0]);
        // 2. 初始化分组数据
        TwistEntity twistEntity = BiddingConfigManager.getInstance().getTwistEntity();
        AdxLogger.debug(TAG, "initData twistEntity =" + twistEntity, new Object[0]);
        if (twistEntity != null) {
            if (twistEntity.freqGroup != null) {
                // 保存分组配置到内存
                slotConfigs = twistEntity.freqGroup;
                // 只需要取出所有的 Group ID (Key)，去 SP 里拿一次初始值即可
                Set<String> groupKeys = twistEntity.freqGroup.keySet();
                for (String key : groupKeys) {
                    int todayCount = KeyValueStore.getInt("sp_twist_count_" + key);
                    groupCounts.put(key, todayCount);
                }
            }
        }
        // On a new day every count, the ungrouped one included, is removed rather than zeroed;
        // later lookups then get null and are treated as under the cap.
        if (DateUtils.isNewDay("enable_feature")) {
            groupCounts.clear();
        }
        AdxLogger.debug(TAG, "initData groupMap =" + groupCounts, new Object[0]);
    }
    public List<String> getTwistAdIds(int splashShakeRateFirstLevel, String slotId) {
        List<String> retList = new ArrayList<>();
        // Only levels 6 and 2 can receive IDs; any other level gets an empty list.
        if (splashShakeRateFirstLevel != 6 && splashShakeRateFirstLevel != 2) {
            return retList;
        }
        Pair<String, Integer> twistConfigBySlotId = com.telrono.overseas.advlib.trdparty.unionset.network.TwistEntity.getTwistConfigBySlotId(slotConfigs, slotId);
        AdxLogger.debug(TAG, "isReachCount twistConfigBySlotId =" + twistConfigBySlotId, new Object[0]);

        if (twistConfigBySlotId == null) {
            // Slot 不在任何组里，走白名单 (无组模式)
            int groupConfigCount = 1; // 白名单上限 1
            Integer currentCount = groupCounts.get("twist_no_group_count");
            AdxLogger.debug(TAG, "isReachCount twistNoGroupCount =" + currentCount, new Object[0]);

            // 如果白名单次数已满，返回空列表
            if (currentCount != null && currentCount >= groupConfigCount) {
                return retList;
            }
        } else {
            // Slot 属于某个组，走分组逻辑
            Integer groupConfigCount = twistConfigBySlotId.second;
            Integer currentCount = groupCounts.get(twistConfigBySlotId.first);

            AdxLogger.debug(TAG, "isReachCount groupConfigCount =" + groupConfigCount + ",currentGroupCount=" + currentCount, new Object[0]);
            // 如果组上限大于0，且当前计数达到了上限，返回空列表
            if (groupConfigCount > 0 && currentCount != null && currentCount >= groupConfigCount) {
                return retList;
            }
        }
        // The same two fixed IDs are returned whenever the applicable cap is not reached.
        retList.add("283597");
        retList.add("358436");
        return retList;
    }
    /**
     * 统一更新计数
     */
    public void updateCount(String adslotId, int count) {
        AdxLogger.debug(TAG, "updateTwistCount adslotId =" + adslotId + ",count=" + count, new Object[0]);
        // The given count replaces the stored value instead of adding to it, so callers pass the
        // new total.
        Pair<String, Integer> twistConfigBySlotId = TwistEntity.getTwistConfigBySlotId(slotConfigs, adslotId);
        AdxLogger.debug(TAG, "updateTwistCount twistConfigBySlotId =" + twistConfigBySlotId, new Object[0]);
        if (twistConfigBySlotId == null) {
            // Slot 不在任何组里，计入白名单
            groupCounts.put("twist_no_group_count", count);
            AdxLogger.debug(TAG, "updateTwistCount groupMap =" + groupCounts, new Object[0]);
            return;
        }
        // Slot 属于某个组，走组计数
        String storageKey = twistConfigBySlotId.first;
        // All slots in one group write the same entry under the group ID, so they share one cap.
        groupCounts.put(storageKey, count);
        AdxLogger.debug(TAG, "updateTwistCount groupMap =" + groupCounts, new Object[0]);
    }
}
