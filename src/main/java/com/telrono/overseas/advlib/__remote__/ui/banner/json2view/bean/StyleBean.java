package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean;

/**
 * A style template as the style list gives it: its id, the interaction type it is for, and the
 * template JSON itself.
 */
public class StyleBean {
    public String styleId;
    public String interaction_type;
    public String styleJson;

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(String interaction_type) {
        this.interaction_type = interaction_type;
    }

    public String getStyleJson() {
        return styleJson;
    }

    public void setStyleJson(String styleJson) {
        this.styleJson = styleJson;
    }
}
