package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

/**
 * 广告位级 DSP 规则配置，在 {@link DspRuleConfig} 基础上多了开关和关闭按钮区域。
 */
public class SlotDspRuleConfig extends DspRuleConfig{

    /**
     * 是否开启：1 = 开启，0 = 关闭
     */
    @JSONBeanFrm.JsonField(fieldname = "is_on")
    public int isOn = 0;
    /**
     * 关闭按钮区域，默认 1.0
     */
    @JSONBeanFrm.JsonField(fieldname = "closebtn_area")
    public double closeBtnArea = 1.0;

}
