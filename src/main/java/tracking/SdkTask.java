/*
 * A runnable that does one of two deferred reporting jobs chosen by type. Type 0 treats target as
 * an Activity: it fetches the advertising ID if none is stored yet, then reports app usage with
 * payload and delay. Any other type treats target as an AdPlatform and payload as a result string,
 * and sends an "InitSdk" event. For a nonzero type, delay is reported as the load time.
 */
package tracking;

import android.app.Activity;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;

import java.util.HashMap;
import java.util.Map;

public final class SdkTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public final long delay;

    /**
     * Always sets type 0, so run takes the usage-report branch. The base argument is not stored.
     */
    public SdkTask(com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker base, Activity activity, String str, long nativeActivityRunDuration) {
        this.type = 0;
        this.target = activity;
        this.payload = str;
        this.delay = nativeActivityRunDuration;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                // The fetch runs only while AdRequestStats.sdkTag is empty, so later runs skip it.
                if (TextUtils.isEmpty(AdRequestStats.sdkTag)) {
                    DeviceInfoUtils.fetchAdvertisingId((Activity) this.target, ICliFactory.mQmConfig);
                    AdxLogger.debug("AppLifeCycleReport", "get gaid -->> " + AdRequestStats.sdkTag, new Object[0]);
                }
                com.telrono.overseas.advlib.__remote__.business.utils.AppUsageTracker.reportUsage((String) this.payload, this.delay, (Activity) this.target);
                return;
            // Every type other than 0 lands here and expects an AdPlatform target.
            default:
                // These casts run before the try block, so a wrong target or payload type throws
                // out of run instead of being caught below.
                String result = (String) this.payload;
                AdPlatform platform = (AdPlatform) this.target;
                try {
                    Map<String, String> infoMap = new HashMap();
                    infoMap.put("opt_dspName", platform.getPlatformName());
                    // Load time and SDK version are added only for a result exactly equal to
                    // "SUCCESS". For example, a "FAIL" result sends only opt_dspName and op1.
                    if (result.equals("SUCCESS")) {
                        infoMap.put("opt_loadTime", String.valueOf(this.delay));
                        infoMap.put("opt_dsp_sdk_version", platform.getSdkVersion());
                    }
                    infoMap.put("op1", result);
                    NetworkReporter.reportSdkEvent(null, new SyvelixResult(), "InitSdk", infoMap);
                } catch (Throwable e2) {
                    // Any failure while building or sending the report is printed and swallowed,
                    // so run returns normally.
                    e2.printStackTrace();
                }
                
        }
    }

    /**
     * The caller chooses the type. For a nonzero type, payload should be an AdPlatform, text the
     * init result and initDelay the load time.
     */
    public SdkTask(Object payload, String text, long initDelay, int type) {
        this.type = type;
        this.target = payload;
        this.payload = text;
        this.delay = initDelay;
    }
    
}
