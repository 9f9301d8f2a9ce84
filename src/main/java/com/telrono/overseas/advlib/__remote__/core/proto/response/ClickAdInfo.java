package com.telrono.overseas.advlib.__remote__.core.proto.response;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.List;
import java.util.Map;

public class ClickAdInfo extends JSONBeanFrm {


    public static final String TAG = "ClickAdInfo";
    public String installClickRule;
    public String clickedClickRule;
    public String click802Rule;
    /**
     * The fields use raw List and Map; the typed getters and setters rely on callers storing only
     * strings.
     */
    public List clkList;
    public int userId;
    public int planId;
    public int unitId;
    public Map headerMap;
    public SyvelixResult traceRcvBean;
    public long presentTimer;

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setClkList(List<String> clkList) {
        this.clkList = clkList;
    }

    public List<String> getClkList() {
        return clkList;
    }

    public void setTraceRcvBean(SyvelixResult traceRcvBean) {
        this.traceRcvBean = traceRcvBean;
    }

    public SyvelixResult getTraceRcvBean() {
        return traceRcvBean;
    }

    public String getInstallClickRule() {
        return installClickRule;
    }

    public String getClickedClickRule() {
        return clickedClickRule;
    }

    /**
     * The accessor names use _802ClickRule while the field is click802Rule.
     */
    public String get_802ClickRule() {
        return click802Rule;
    }

    public void setInstallClickRule(String installClickRule) {
        this.installClickRule = installClickRule;
    }

    public void setClickedClickRule(String clickedClickRule) {
        this.clickedClickRule = clickedClickRule;
    }

    public void set_802ClickRule(String click802Rule) {
        this.click802Rule = click802Rule;
    }

    public int getPlanId() {
        return planId;
    }

    public int getUnitId() {
        return unitId;
    }
    public int getUserId() {
        return userId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the current time on every call rather than a stored value, so it is unrelated to
     * presentTimer.
     */
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
    public void setPresentTimer(long presentTimer) {
        this.presentTimer = presentTimer;
    }
    public long getPresentTimer() {
        return presentTimer;
    }

    @Override
    public String toString() {
        // Calls clkList.size(), so this throws NullPointerException while clkList is null.
        return "ClickAdInfo{" +
                "traceRcvBean=" + traceRcvBean +
                ", clkList个数：" + clkList.size() +
                ", headerMap=" + headerMap +
                ", installClickRule='" + installClickRule + '\'' +
                ", clickedClickRule='" + clickedClickRule + '\'' +
                ", _802ClickRule='" + click802Rule + '\'' +
                ", userId=" + userId +
                ", planId=" + planId +
                ", unitId=" + unitId +
                '}';
    }
}
