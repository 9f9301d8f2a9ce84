package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.List;

/**
 * DSP permissions of a slot: the data type allowed (dt) and the budget-IVT whitelist.
 */
public class AdExtraEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "dt")
    public int dt;
    @JSONBeanFrm.JsonField(fieldname = "budget_ivt_list")
    public List<String> budgetIvtList;

    public int getDt() {
        return dt;
    }

    public List<String> getBudgetIvtList() {
        return budgetIvtList;
    }
}
