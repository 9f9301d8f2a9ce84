package com.telrono.overseas.advlib.__remote__.framework.config.bean;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.List;

/**
 * Remote switch that blocks ads on devices with survey apps installed.
 */
public class BlockFeature implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "enable")
    public int enable;

    @JSONBeanFrm.JsonField(fieldname = "is_only_qm")
    public int is_only_qm;

    @JSONBeanFrm.JsonField(fieldname = "survey_app_list")
    public List<String> survey_app_list;
}
