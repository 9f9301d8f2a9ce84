package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Per-slot bidding config, parsed from the "slotid_map" entries of the bidding config by the
 * annotated names: the DSPs switched on, their items, the feature ids, timeouts, cache times,
 * click caps and the exposure cap.
 */
public class SlotIDConfigEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "dsp_switch")
    public List<String> dspSwitch;
    @JSONBeanFrm.JsonField(fieldname = "dsp_data")
    public List<SlotIDItemConfigEntity> dspData;
    @JSONBeanFrm.JsonField(fieldname = "features")
    public List<String> features;
    @JSONBeanFrm.JsonField(fieldname = "dsp_timeout")
    public long dspTimeout = 2000;
    @JSONBeanFrm.JsonField(fieldname = "delayed_time_millis")
    public int delayedTimeMillis;
    @JSONBeanFrm.JsonField(fieldname = "auto_refresh_time")
    public int autoRefreshTime;
    @JSONBeanFrm.JsonField(fieldname = "cache_enable")
    public int cacheEnable;
    @JSONBeanFrm.JsonField(fieldname = "click_channel_limit")
    public Map<String, Integer> clickChannelLimit;
    @JSONBeanFrm.JsonField(fieldname = "click_pkg_name_limit")
    public Map<String, Integer> clickPkgNameLimit;
    @JSONBeanFrm.JsonField(fieldname = "residual_cache_time")
    public int residualCacheTime;
    @JSONBeanFrm.JsonField(fieldname = "total_cache_time")
    public int totalCacheTime;
    @JSONBeanFrm.JsonField(fieldname = "native_next_revenue")
    public NextRevenueConfig nativeNextRevenue;
    @JSONBeanFrm.JsonField(fieldname = "max_exposure_per_day")
    public int maxExposurePerTay;
    @JSONBeanFrm.JsonField(fieldname = "min_time_interval")
    public int minTimeInterval;

    public List<String> getDspSwitch() {
        return dspSwitch;
    }

    public List<SlotIDItemConfigEntity> getDspData() {
        return dspData;
    }

    public List<String> getFeatures() {
        return features;
    }

    public long getDspTimeout() {
        return dspTimeout;
    }

    public int getDelayedTimeMillis() {
        return delayedTimeMillis;
    }

    public int getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public int getCacheEnable() {
        return cacheEnable;
    }

    public Map<String, Integer> getClickChannelLimit() {
        return clickChannelLimit;
    }

    public Map<String, Integer> getClickPkgNameLimit() {
        return clickPkgNameLimit;
    }

    public int getResidualCacheTime() {
        return residualCacheTime;
    }

    public int getTotalCacheTime() {
        return totalCacheTime;
    }

    public NextRevenueConfig getNativeNextRevenue() {
        return nativeNextRevenue;
    }
}
