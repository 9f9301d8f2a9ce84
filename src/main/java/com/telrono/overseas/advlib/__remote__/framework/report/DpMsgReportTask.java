package com.telrono.overseas.advlib.__remote__.framework.report;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.List;

/**
 * Tries a deep-link report again once the click id may have been collected.
 */
public final class DpMsgReportTask implements Runnable {

    public final AdsObject adsObject;
    public final String searchId;
    public final List<String> dpMsgUrl;
    public final String flagKey;
    public final int reportCount;

    public DpMsgReportTask(AdsObject adsObject, String searchId, List<String> dpMsgUrl, String flagKey, int reportCount) {
        this.adsObject = adsObject;
        this.searchId = searchId;
        this.dpMsgUrl = dpMsgUrl;
        this.flagKey = flagKey;
        this.reportCount = reportCount;
    }

    @Override
    public void run() {
        DeepLinkHelper.ClickIdTracker.reportDpMsg(adsObject, searchId, dpMsgUrl, flagKey, reportCount + 1);
    }
}
