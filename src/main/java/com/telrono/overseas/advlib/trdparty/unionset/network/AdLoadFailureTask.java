/*
 * Handles a failed ad load. When the request has a load listener, it clears the slot's request
 * flag in AdSpeedManager and passes the error message to the listener's onAdFailed. It then logs
 * the error and may send an INVOKE_ADV_CALLBACK event marked as failed, with the elapsed time.
 * Last, it logs the ad slot ID and the search's slot ID. All inputs are fixed at construction, so
 * the task can be posted and run later on any thread.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdSpeedManager;

import java.util.HashMap;

import maps.MapFactory;

public final class AdLoadFailureTask implements Runnable {
    public final AdRequestParam adRequestParam;
    public final AdObserverMan searchInfo;
    public final String errorMessage;
    /**
     * Time the request started; zero turns off the timing event in run.
     */
    public final long startTimeMillis;

    public AdLoadFailureTask(AdRequestParam adRequestParam, AdObserverMan searchInfo, String errorMessage, long startTimeMillis) {
        this.adRequestParam = adRequestParam;
        this.searchInfo = searchInfo;
        this.errorMessage = errorMessage;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void run() {
        if (adRequestParam.getAdLoadListener() != null) {
            // The slot's speed flag is reset only when there is a listener to notify.
            AdSpeedManager.getInstance().setRq(searchInfo.getSlotId(), false);
            // The listener is invoked by method name through reflection
            Reflector.on(adRequestParam.getAdLoadListener()).call("onAdFailed", new Object[]{errorMessage});
        }
        AdxLogger.logSensitive("returnADInfo", errorMessage);
        // The event is sent only when ReportHelper.nextRandom returns 1 and a nonzero start time
        // was recorded.
        if (ReportHelper.nextRandom() == 1 && startTimeMillis != 0) {
            HashMap map = MapFactory.create("op1", "INVOKE_ADV_CALLBACK", "opt_success_flag", "0");
            map.put("opt_adslot_id", adRequestParam.getAdslotID());
            // Block time is the wall-clock gap since the start: a start of 1000 and a current time
            // of 1350 give "350".
            map.put("opt_block_time", "" + (System.currentTimeMillis() - startTimeMillis));
            map.put("opt_lyr", "android_cpc_sdk_custom");
            NetworkReporter.reportSdkEvent(null, new SyvelixResult(), "adbase", map);
        }
        AdxLogger.logAll("竞价广告请求失败--失败信息:ERROR_MSG_NO_AD--adslotId:" + adRequestParam.getAdslotID() + "--searchId:" + searchInfo.getSlotId());
    }
}
