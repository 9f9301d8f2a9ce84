package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.Map;

/**
 * Switch settings filled through JSONBeanFrm. Each field binds to the JSON key named in its
 * annotation, not to its Java name.
 */
public class SwitchConfig {
    /**
     * This field has no initializer, so it stays null until a value is assigned. Callers of
     * getBlackListPkgs must handle null.
     */
    @JSONBeanFrm.JsonField(fieldname = "black_list_pkgs")
    public Map<String, Integer> blackListPkgs;

    /**
     * Defaults to "" rather than null when no value is assigned.
     */
    @JSONBeanFrm.JsonField(fieldname = "background_dialog_slotid")
    public String backgroundDialogSlotId = "";

    @JSONBeanFrm.JsonField(fieldname = "bottom_slotid")
    public String bottomSlotId = "";

    /**
     * Milliseconds; the default 600000 is 10 minutes.
     */
    @JSONBeanFrm.JsonField(fieldname = "event_interval_time")
    public int eventIntervalTime = 600000;

    /**
     * Stored as an int flag rather than a boolean, and it starts at 0.
     */
    @JSONBeanFrm.JsonField(fieldname = "is_on")
    public int enabled;

    /**
     * An int flag like enabled, also starting at 0.
     */
    @JSONBeanFrm.JsonField(fieldname = "traffic_is_on")
    public int trafficEnabled;

    /**
     * 获取背景对话框广告位ID ——> 返回背景对话框广告位ID
     * 
     * @return 背景对话框广告位ID
     */
    public String getBackgroundDialogSlotId() {
        return backgroundDialogSlotId;
    }

    /**
     * 设置是否启用 ——> 设置启用状态
     * 
     * @param enabled 启用状态
     */
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置流量开关 ——> 设置流量开关状态
     * 
     * @param trafficEnabled 流量开关状态
     */
    public void setTrafficEnabled(int trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    /**
     * 获取事件间隔时间 ——> 返回事件间隔时间（毫秒）
     * 
     * @return 事件间隔时间
     */
    public int getEventIntervalTime() {
        return eventIntervalTime;
    }

    /**
     * 获取是否启用 ——> 返回是否启用
     * 
     * @return 启用状态
     */
    public int getEnabled() {
        return enabled;
    }

    /**
     * 获取流量开关 ——> 返回流量开关状态
     * 
     * @return 流量开关状态
     */
    public int getTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * 设置背景对话框广告位ID ——> 设置背景对话框广告位ID
     * 
     * @param backgroundDialogSlotId 广告位ID
     */
    public void setBackgroundDialogSlotId(String backgroundDialogSlotId) {
        this.backgroundDialogSlotId = backgroundDialogSlotId;
    }

    /**
     * 获取黑名单包Map ——> 返回黑名单包Map
     * 
     * @return 黑名单包Map
     */
    public Map<String, Integer> getBlackListPkgs() {
        return blackListPkgs;
    }

    /**
     * 获取底部广告位ID ——> 返回底部广告位ID
     * 
     * @return 底部广告位ID
     */
    public String getBottomSlotId() {
        return bottomSlotId;
    }

    /**
     * 设置事件间隔时间 ——> 设置事件间隔时间
     * 
     * @param eventIntervalTime 事件间隔时间（毫秒）
     */
    public void setEventIntervalTime(int eventIntervalTime) {
        this.eventIntervalTime = eventIntervalTime;
    }

    /**
     * 设置底部广告位ID ——> 设置底部广告位ID
     * 
     * @param bottomSlotId 广告位ID
     */
    public void setBottomSlotId(String bottomSlotId) {
        this.bottomSlotId = bottomSlotId;
    }

    /**
     * 设置黑名单Map ——> 设置黑名单Map
     * 
     * @param blackListPkgs 黑名单Map
     */
    public void setBlackListPkgs(Map<String, Integer> blackListPkgs) {
        this.blackListPkgs = blackListPkgs;
    }
}
