package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.List;

/**
 * Mediation discount config: one entry per mediation name.
 */
public class MediationEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "mediation_discount")
    public List<MediationDiscount> mediationDiscount;
}
