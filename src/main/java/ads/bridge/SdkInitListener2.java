/*
 * Binds one platform, its config and its manager so that the platform's init callbacks can report
 * back to that manager. On success the platform is first cached as initialized, and then init is
 * finished. On failure the caching is skipped, and the listener only finishes init and reports. A
 * throw while handling success is caught and reported with its own status rather than escaping to
 * the caller.
 */
package ads.bridge;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

/**
 * Receives the platform's init outcome. Both paths call AdPlatformManager.onPlatformInitFinished and record a status
 * through AdReporter.reportPlatformState.
 */
public final class SdkInitListener2 implements AdPlatform.InitCallback {
    public final AdPlatformManager manager;
    public final AdPlatform sdk;
    public final QMConfig config;

    /**
     * The arguments arrive as config, platform, manager, which differs from the field order, so
     * check positions when constructing.
     */
    public SdkInitListener2(QMConfig config, AdPlatform adPlatform, AdPlatformManager adPlatformManager) {
        this.manager = adPlatformManager;
        this.sdk = adPlatform;
        this.config = config;
    }

    @Override // com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform.InitCallback
    public final void onSdkInitCompleted() {
        QMConfig config = this.config;
        AdPlatformManager adPlatformManager = this.manager;
        AdPlatform adPlatform = this.sdk;
        String status = "SUCCESS";
        try {
            // cacheInitSuccess runs only on the success path; a failed init never reaches it.
            adPlatformManager.cacheInitSuccess(adPlatform);
            AdPlatformManager.onPlatformInitFinished(config, adPlatform, adPlatformManager);
            AdReporter.reportPlatformState(adPlatform, status);
            AdxLogger.info("AdPlatformManager", AdPlatformManager.formatInitTag(adPlatform.getPlatformName(), "Manager收到初始化成功回调"));
        } catch (Throwable e) {
            AdPlatformManager.onPlatformInitFinished(config, adPlatform, adPlatformManager);
            // The status "Throwable" marks a failure in handling the success callback, kept apart
            // from "FAILED", which the platform itself signals.
            AdReporter.reportPlatformState(adPlatform, "Throwable");
            AdxLogger.error("AdPlatformManager", AdPlatformManager.formatInitTag(adPlatform.getPlatformName(), "处理初始化成功回调时发生异常"), new Object[]{e});
        }
    }

    @Override // com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform.InitCallback
    public final void onSdkInitFailed() {
        QMConfig config = this.config;
        AdPlatform adPlatform = this.sdk;
        AdPlatformManager adPlatformManager = this.manager;
        AdPlatformManager.onPlatformInitFinished(config, adPlatform, adPlatformManager);
        String status = "FAILED";
        AdReporter.reportPlatformState(adPlatform, status);
        AdxLogger.error("AdPlatformManager", AdPlatformManager.formatInitTag(adPlatform.getPlatformName(), "Manager收到初始化失败或超时回调"));
    }
}
