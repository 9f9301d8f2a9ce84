package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;

/**
 * One DSP item of a slot: which DSP and which of its slot ids, whether it is on, its layer
 * (priority 0/1/2), timeout, price settings and ad count.
 */
public class SlotIDItemConfigEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "slotid")
    public String slotid;
    @JSONBeanFrm.JsonField(fieldname = "dsp_name")
    public String dspName;
    @JSONBeanFrm.JsonField(fieldname = "is_on")
    public int isOn;
    @JSONBeanFrm.JsonField(fieldname = "priority")
    public int priority;
    @JSONBeanFrm.JsonField(fieldname = "timeout")
    public long timeout;
    @JSONBeanFrm.JsonField(fieldname = "config_cpm")
    public double configCpm;
    @JSONBeanFrm.JsonField(fieldname = "is_direct")
    public int isDirect;
    @JSONBeanFrm.JsonField(fieldname = "limit_price")
    public double limitPrice;
    @JSONBeanFrm.JsonField(fieldname = "discount")
    public double discount = 100;
    @JSONBeanFrm.JsonField(fieldname = "ad_count")
    public int adCount = 1;
    @JSONBeanFrm.JsonField(fieldname = "dsp_adx_fetch")
    public int dspAdxFetch;
    @JSONBeanFrm.JsonField(fieldname = "styleid")
    public int styleid;
    @JSONBeanFrm.JsonField(fieldname = "ad_convert_video_type")
    public int adConvertVideoType;
    @JSONBeanFrm.JsonField(fieldname = "ad_convert_video_time")
    public int adConvertVideoTime;
    @JSONBeanFrm.JsonField(fieldname = "ad_view_now_btn_switch")
    public int adViewNowBtnSwitch;

    /**
     * The item used when a slot has no config of its own: the own exchange ("adx") on the same
     * slot id, switched on, in layer 0, at full price.
     */
    public static SlotIDItemConfigEntity generateDefaultEntity(String slotId) {
        SlotIDItemConfigEntity entity = new SlotIDItemConfigEntity();
        entity.slotid = slotId;
        entity.dspName = BiddingConfigManager.CHANNEL_ADX;
        entity.isOn = 1;
        return entity;
    }

    public String getSlotid() {
        return slotid;
    }

    public String getDspName() {
        return dspName;
    }

    public int getIsOn() {
        return isOn;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimeout() {
        return timeout;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getDspAdxFetch() {
        return dspAdxFetch;
    }

    public int getStyleid() {
        return styleid;
    }

    public int getAdConvertVideoTime() {
        return adConvertVideoTime;
    }
}
