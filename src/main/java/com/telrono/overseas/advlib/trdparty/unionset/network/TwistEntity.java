/*
 * JSON-bound settings read through JSONBeanFrm field names. They hold an enable value, a map of
 * named groups that each list slot ids with a count, and three OffsetPos records for high, middle
 * and low. getTwistConfigBySlotId finds which group a slot belongs to.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;
import android.util.Pair;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TwistEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "enable")
    public int enable;
    @JSONBeanFrm.JsonField(fieldname = "freq_group")
    public Map<String, SlotIdSaveConfig> freqGroup; //根据slot_id 获取频次
    @JSONBeanFrm.JsonField(fieldname = "high")
    public OffsetPos high;
    @JSONBeanFrm.JsonField(fieldname = "middle")
    public OffsetPos middle;
    @JSONBeanFrm.JsonField(fieldname = "low")
    public OffsetPos low;


    /**
     * Walks the groups in the map's iteration order and returns the first group whose slotIds
     * contains slotId, as the pair group key and num. Groups with null or empty slotIds are
     * skipped. It returns null for an empty slotId, a null or empty map, or no match. For example,
     * the map a to slot_ids [s1] with num 3, searched for s1, gives the pair a and 3.
     */
    public static Pair<String, Integer> getTwistConfigBySlotId(Map<String, SlotIdSaveConfig> config, String slotId) {
        if (TextUtils.isEmpty(slotId) || config == null || config.size() == 0) {
            return null;
        }
        for (Map.Entry<String, SlotIdSaveConfig> entry : config.entrySet()) {
            SlotIdSaveConfig saveConfig = entry.getValue();
            List<String> slotIds = saveConfig.slotIds;
            //先判定slotId配置
            if (slotIds == null || slotIds.size() <= 0) {
                continue;
            }
            if (slotIds.contains(slotId)) {
                int responseFreq = saveConfig.num;
                String configModel = entry.getKey();
                Pair<String, Integer> configModelAndFreq = new Pair<>(configModel, responseFreq);
                return configModelAndFreq;
            }
        }
        return null;
    }

    public static class SlotIdSaveConfig implements Serializable {
        @JSONBeanFrm.JsonField(fieldname = "slot_ids")
        public List<String> slotIds;
        @JSONBeanFrm.JsonField(fieldname = "num")
        public int num;

    }

    public static class OffsetPos implements Serializable {
        @JSONBeanFrm.JsonField(fieldname = "offsetX")
        public double offsetX;//x轴
        @JSONBeanFrm.JsonField(fieldname = "offsetY")
        public double offsetY;//y轴
        @JSONBeanFrm.JsonField(fieldname = "offsetZ")
        public double offsetZ;
        @JSONBeanFrm.JsonField(fieldname = "trigger_angle")
        public double triggerAngle;
        @JSONBeanFrm.JsonField(fieldname = "duration")
        public int duration;
        @JSONBeanFrm.JsonField(fieldname = "time")
        public int time;
    }
}
