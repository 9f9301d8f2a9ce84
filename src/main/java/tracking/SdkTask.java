package tracking;

import android.app.Activity;
import android.text.TextUtils;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.analytics.data.g_2;
import cn.thinkingdata.analytics.utils.m_2;
import cn.thinkingdata.core.utils.TDLog;

import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.ILogger;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.oqmi;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.common.oqme;

import java.util.HashMap;
import java.util.Map;

/**
 * One Runnable for several jobs chosen by type; target, payload and delay are read and cast
 * differently in each case.
 */
public final class SdkTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public final long delay;

    /**
     * Type 0: target is the activity, payload the string, delay the run duration; the first
     * argument is not kept.
     */
    public SdkTask(com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker base, Activity activity, String str, long nativeActivityRunDuration) {
        this.type = 0;
        this.target = activity;
        this.payload = str;
        this.delay = nativeActivityRunDuration;
    }

    @Override
    public void run() {
        Object[] objArr;
        switch (this.type) {
            case 0:
                // The fetch runs only while AdRequestStats.sdkTag is empty, so later runs skip it.
                if (TextUtils.isEmpty(AdRequestStats.sdkTag)) {
                    DeviceInfoUtils.fetchAdvertisingId((Activity) this.target, ICliFactory.mQmConfig);
                    AdxLogger.debug("AppLifeCycleReport", "get gaid -->> " + AdRequestStats.sdkTag, new Object[0]);
                }
                com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker.reportUsage((String) this.payload, this.delay, (Activity) this.target);
                return;
            case 1:
                try {
                    // Blocks the executing thread for delay milliseconds before submitting.
                    Thread.sleep(this.delay);
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early; the runnable is still submitted.
                    ILogger logger = AdjustFactory.getLogger();
                    objArr = new Object[]{e.getMessage()};
                    logger.warn("Sleep delay exception: %s", objArr);
                }
                ((SingleThreadCachedScheduler) this.payload).submit((Runnable) this.target);
                return;
            case 2:
                ThinkingAnalyticsSDK base = (ThinkingAnalyticsSDK) this.target;
                String eventName = (String) this.payload;
                try {
                    // An invalid name is only logged; the timer is still stored under it.
                    if (eventName == null || !m_2.a.matcher(eventName).matches()) {
                        TDLog.w("ThinkingAnalyticsSDK", "timeEvent event name[" + eventName + "] is not valid");
                    }
                    base.mTrackTimer.put(eventName, new g_2(this.delay));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Every type other than 0, 1 and 2 lands here and expects an oqme target.
            default:
                String result = (String) this.payload;
                oqme platform = (oqme) this.target;
                try {
                    Map<String, String> infoMap = new HashMap();
                    infoMap.put("opt_dspName", platform.oqma());
                    // Load time and SDK version are reported only for SUCCESS; a null result
                    // throws inside the try and is swallowed.
                    if (result.equals("SUCCESS")) {
                        infoMap.put("opt_loadTime", String.valueOf(this.delay));
                        infoMap.put("opt_dsp_sdk_version", platform.oqmb());
                    }
                    infoMap.put("op1", result);
                    NetworkReporter.reportSdkEvent(null, new oqmi(), "InitSdk", infoMap);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
                
        }
    }

    public SdkTask(SingleThreadCachedScheduler base, long delay, Runnable beforeBlockingCall) {
        this.type = 1;
        this.payload = base;
        this.delay = delay;
        this.target = beforeBlockingCall;
    }
    
    /**
     * The type given decides the casts in run; objects that do not fit it throw ClassCastException
     * there.
     */
    public SdkTask(Object payload, String text, long initDelay, int type) {
        this.type = type;
        this.target = payload;
        this.payload = text;
        this.delay = initDelay;
    }
    
}
