package com.telrono.overseas.advlib.__remote__.core.proto.response;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

public class SDKPriceInfo extends JSONBeanFrm {

    /**
     * JsonField binds each field to the JSON keys dsp_cpm, new_dsp_cpm and filter_sdk.
     */
    @JsonField(fieldname = "dsp_cpm")
    public int dspCpm = 0;
    @JsonField(fieldname = "new_dsp_cpm")
    public double newDspCpm;
    @JsonField(fieldname = "filter_sdk")
    public boolean filterSDK;
}
