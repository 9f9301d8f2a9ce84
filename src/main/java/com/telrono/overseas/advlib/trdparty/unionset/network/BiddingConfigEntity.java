package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The "config" object of the bidding feature: media and package, the global DSP switch, the
 * config md5 copied in by BiddingConfigParseTask, the swipe and twist settings and the per-slot
 * configs keyed by slot id.
 */
public class BiddingConfigEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "dsp_switch")
    public List<String> dspSwitch;
    @JSONBeanFrm.JsonField(fieldname = "media_id")
    public String mediaID;
    @JSONBeanFrm.JsonField(fieldname = "package_name")
    public String packageName;
    @JSONBeanFrm.JsonField(fieldname = "config_md5")
    public String configMd5;
    @JSONBeanFrm.JsonField(fieldname = "swipe")
    public SwipeEntity swipeEntity;
    @JSONBeanFrm.JsonField(fieldname = "twist")
    public TwistEntity twistEntity;
    @JSONBeanFrm.JsonField(fieldname = "slotid_map")
    public Map<String, SlotIDConfigEntity> slotidMap;

    public List<String> getDspSwitch() {
        return dspSwitch;
    }

    public String getMediaID() {
        return mediaID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getConfigMd5() {
        return configMd5;
    }

    public SwipeEntity getSwipeEntity() {
        return swipeEntity;
    }

    public TwistEntity getTwistEntity() {
        return twistEntity;
    }

    public Map<String, SlotIDConfigEntity> getSlotidMap() {
        return slotidMap;
    }

    public void setSlotidMap(Map<String, SlotIDConfigEntity> slotidMap) {
        this.slotidMap = slotidMap;
    }
}
