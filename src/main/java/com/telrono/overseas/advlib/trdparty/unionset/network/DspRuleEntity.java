/*
 * One rule in DspRuleConfig's list, mapped by JSONBeanFrm from sdk, probability and closebtn_area;
 * probability starts at 0.0.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

public class DspRuleEntity{

    @JSONBeanFrm.JsonField(fieldname = "sdk")
    public String  sdk;

    @JSONBeanFrm.JsonField(fieldname = "probability")
    public double  probability;

    /**
     * 关闭按钮区域，默认 1.0
     */
    @JSONBeanFrm.JsonField(fieldname = "closebtn_area")
    public double closeBtnArea = 1.0;

}
