/*
 * Holds next-revenue settings bound to JSON keys by JsonField. The initializers give the values
 * before parsing, such as a probability of 0.05 and a wait time of 2.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

public class NextRevenueConfig {

    /**
     * No initializer, so isOn starts at 0.
     */
    @JSONBeanFrm.JsonField(fieldname = "is_on")
    public int isOn;

    @JSONBeanFrm.JsonField(fieldname = "next_revenue_probability")
    public double probability = 0.05;

    @JSONBeanFrm.JsonField(fieldname = "next_revenue_vpn_on")
    public int vpnOn = 0;

    @JSONBeanFrm.JsonField(fieldname = "next_revenue_max_perday")
    public int maxPerDay = 0;

    @JSONBeanFrm.JsonField(fieldname = "next_revenue_wait_time")
    public int waitTime = 2;

    @JSONBeanFrm.JsonField(fieldname = "next_revenue_slotid")
    public String slotId = "";

    @JSONBeanFrm.JsonField(fieldname = "native_slotid")
    public String nativeSlotId = "";
}
