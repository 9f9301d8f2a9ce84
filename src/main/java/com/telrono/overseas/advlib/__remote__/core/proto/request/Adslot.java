package com.telrono.overseas.advlib.__remote__.core.proto.request;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

/**
 * The slot part of an ad request: the slot id and size, where the request comes from and the
 * request counters of the slot.
 */
public class Adslot extends JSONBeanFrm {
    public String id;
    public int width;
    public int height;
    public String origin_search_id;
    public String origin_slotid;
    public String stack;
    public String ext_info;
    public String ad_package_name;
    public String book_id;
    public String qk_dtu_id;
    public String req_id;
    public int qm_rtb;
    public int ad_num;
    public int adslot_req;
    public int total_req;
    public int total_req_by_day;
    public int adslot_req_by_day;
}
