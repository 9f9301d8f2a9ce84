package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;

/**
 * Click areas laid over the reward landing page (1 = shown) and its count-down in seconds.
 */
public class SyvelixLandingEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "center_area")
    public int centerArea;
    @JSONBeanFrm.JsonField(fieldname = "bottom_area")
    public int bottomArea;
    @JSONBeanFrm.JsonField(fieldname = "count_down_time")
    public int countDownTime;
}
