package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean;

public class JsonStyleBean extends StyleBean {

    public int adType;
    public boolean recode;
    public boolean dsp = false;

    public JsonStyleBean(String style_id, String style_json, int adType, String interaction_type, boolean recode) {
        this.styleId = style_id;
        this.adType = adType;
        this.interaction_type = interaction_type;
        this.styleJson = style_json;
        this.recode = recode;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * The key is the hash of the fields joined as text with commas, the style id prefixed by its
     * length and a colon, with null written as "null". For example, true, "5", 2, null, false hashes
     * "true,1:5,2,null,false". Changing a field afterwards changes the key.
     */
    public int getKey() {
        return (recode + "," + String.valueOf(styleId).length() + ":" + styleId + "," + adType + "," + interaction_type + "," + dsp).hashCode();
    }

    public boolean isDsp() {
        return dsp;
    }

    public boolean isRecode() {
        return recode;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDsp(boolean dsp) {
        this.dsp = dsp;
    }

    public void setRecode(boolean recode) {
        this.recode = recode;
    }

}
