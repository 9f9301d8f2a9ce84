/*
 * Holds an ad type, read from the JSON field ad_type through the annotation, and a label, each
 * with a plain getter and setter.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

/**
 * 广告信息数据
 */
public class AdTypeBean {
    @JSONBeanFrm.JsonField(fieldname = "ad_type")
    public int adType;
    public String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

}
