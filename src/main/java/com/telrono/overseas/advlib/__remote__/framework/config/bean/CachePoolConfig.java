package com.telrono.overseas.advlib.__remote__.framework.config.bean;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad cache pool settings of the remote config: defaults for every slot, per-slot overrides, the
 * slots and ad types it leaves alone, and a cap on all ad requests.
 */
public class CachePoolConfig extends CachePoolEntity {
    @JSONBeanFrm.JsonField(fieldname = "adslot_white_list")
    public List<String> adslot_white_list = new ArrayList<>();

    @JSONBeanFrm.JsonField(fieldname = "type_black_list")
    public List<Integer> type_black_list;

    @JSONBeanFrm.JsonField(fieldname = "total_ad_limit")
    public int total_ad_limit;

    @JSONBeanFrm.JsonField(fieldname = "adslots")
    public Map<String, CachePoolEntity> adslots = new HashMap<>();
}
