package com.telrono.overseas.advlib.__remote__.framework.config.bean;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;

/**
 * Ad cache pool limits of one ad slot (times in seconds).
 */
public class CachePoolEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "enable")
    public int enable;

    @JSONBeanFrm.JsonField(fieldname = "ad_limit")
    public int ad_limit;

    @JSONBeanFrm.JsonField(fieldname = "cache_expire_time")
    public int cache_expire_time;

    @JSONBeanFrm.JsonField(fieldname = "show_callback_time")
    public int show_callback_time;

    @JSONBeanFrm.JsonField(fieldname = "no_content_freq")
    public int no_content_freq;

    @JSONBeanFrm.JsonField(fieldname = "no_content_cache_expire_time")
    public int no_content_cache_expire_time;

    @JSONBeanFrm.JsonField(fieldname = "adslot_cache_limit")
    public int adslot_cache_limit;
}
