package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;

/**
 * Bidding discount of one mediation, in units of 1/10000 (8500 = 0.85).
 */
public class MediationDiscount implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "mediation_name")
    public String mediationName;
    @JSONBeanFrm.JsonField(fieldname = "bidding_discount")
    public long biddingDiscount = 10000;
}
