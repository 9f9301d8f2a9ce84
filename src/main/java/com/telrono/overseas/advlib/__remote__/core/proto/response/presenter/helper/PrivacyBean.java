/*
 * Serializable per-package click record holding a click count and the first-click time in epoch
 * milliseconds; the no-argument form leaves both at zero, which PrivacyHelper treats as no click
 * yet.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper;

import java.io.Serializable;

public class PrivacyBean implements Serializable {
    public long firstClkTime = 0;
    public int clkNum = 0;

    public PrivacyBean(){

    }

    /**
     * Starts a record with the given count and the first-click time set to now.
     */
    public PrivacyBean(int clkNum){
        this.clkNum = clkNum;
        this.firstClkTime = System.currentTimeMillis();
    }
    public int getClkNum() {
        return clkNum;
    }

    public long getFirstClkTime() {
        return firstClkTime;
    }

    public void setClkNum(int clkNum) {
        this.clkNum = clkNum;
    }

    public void setFirstClkTime(long firstClkTime) {
        this.firstClkTime = firstClkTime;
    }
}
