/*
 * JSON-mapped bean: JSONBeanFrm fills each field from its named key. A new instance starts with
 * probability -1.0, interval 300 and one per day.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.List;

/**
 * DSP规则配置类：默认概率、最小时间间隔、每日上限及规则列表
 */
public class DspRuleConfig {

    @JSONBeanFrm.JsonField(fieldname = "default_probability")
    public double defaultProbability = -1.0;

    @JSONBeanFrm.JsonField(fieldname = "min_time_interval")
    public int minTimeInterval = 300;

    @JSONBeanFrm.JsonField(fieldname = "max_per_day")
    public int maxPerDay = 1;
    @JSONBeanFrm.JsonField(fieldname = "rules")
    public List<DspRuleEntity> rules;


}
