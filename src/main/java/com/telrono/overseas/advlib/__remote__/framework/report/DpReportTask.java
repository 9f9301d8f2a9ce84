package com.telrono.overseas.advlib.__remote__.framework.report;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

/**
 * Runs some seconds after a deep link was opened: if this app went to the background the target
 * app took over and dp_clk is sent, otherwise the jump failed and dp_fail_monitor is sent.
 */
public final class DpReportTask implements Runnable {

    public final AdsObject adsObject;

    public DpReportTask(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    @Override
    public void run() {
        try {
            if (AppContextUtils.isAppInBackground()) {
                DeepLinkHelper.ReportBase.reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_clk);
            } else {
                DeepLinkHelper.ReportBase.reportDpMsg(adsObject, adsObject.getNativeMaterial().dp_fail_monitor);
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        }
    }
}
