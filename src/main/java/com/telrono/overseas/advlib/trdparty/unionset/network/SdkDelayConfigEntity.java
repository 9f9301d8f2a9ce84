package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.Map;

/**
 * Delayed platform init: default delay in ms, and per platform a switch (1 = delayed) and a delay in ms.
 */
public class SdkDelayConfigEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "default_time")
    public int defaultTime = 3000;
    @JSONBeanFrm.JsonField(fieldname = "sdk_delay_switch")
    public Map<String, Integer> sdkDelaySwitch;
    @JSONBeanFrm.JsonField(fieldname = "sdk_delay_time")
    public Map<String, Integer> sdkDelayTime;
}
