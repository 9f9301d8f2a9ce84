package ads.bridge;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.universe.DumbMaterial;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.AdBlockerDetector;

import java.util.HashMap;

/**
 * Kind 0 reports the ad-blocker detection result. The other kinds and interfaces (curves,
 * extractors, billing, Crashlytics, Firebase) belonged to other libraries and are left out.
 */
public final class MultiModeHandler implements AdBlockerDetector.DetectionCallback {
    public final int kind;

    public MultiModeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDetected(String packages) {
        HashMap hashMap = new HashMap();
        // TextUtils.isEmpty also treats null as empty, so null reports "0" with an empty list.
        hashMap.put("opt_is_adblock", TextUtils.isEmpty(packages) ? "0" : "1");
        hashMap.put("opt_adblock_list", TextUtils.isEmpty(packages) ? "" : packages);
        NetworkReporter.reportMaterialEvent(null, new DumbMaterial(), "ad_blocker_detection", hashMap);
        // Logs the raw argument, which may be null.
        AdxLogger.info("detector_utils", "detectedPackages: " + packages);
    }
}
