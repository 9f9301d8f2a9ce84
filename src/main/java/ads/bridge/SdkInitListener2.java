package ads.bridge;

import com.telrono.overseas.advlib.__remote__.core.oqmd;
import com.telrono.overseas.advlib.__remote__.utils.oqmn;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.common.oqme;
import com.telrono.overseas.advlib.trdparty.unionset.manager.oqmb;

/**
 * Receives the platform's init outcome. Both paths call oqmb.a and record a status through
 * oqmd.oqm.
 */
public final class SdkInitListener2 implements oqme.oqm {
    public final oqmb manager;
    public final oqme sdk;
    public final QMConfig config;

    public SdkInitListener2(QMConfig config, oqme adPlatform, oqmb adPlatformManager) {
        this.manager = adPlatformManager;
        this.sdk = adPlatform;
        this.config = config;
    }

    @Override // com.telrono.overseas.advlib.trdparty.unionset.common.oqme.oqm
    public final void onSdkInitCompleted() {
        QMConfig config = this.config;
        oqmb adPlatformManager = this.manager;
        oqme adPlatform = this.sdk;
        String status = "SUCCESS";
        try {
            // c runs only on the success path; a failed init never reaches it.
            adPlatformManager.c(adPlatform);
            oqmb.a(config, adPlatform, adPlatformManager);
            oqmd.oqm(adPlatform, status);
            oqmn.oqmb("AdPlatformManager", oqmb.b(adPlatform.oqma(), "Manager收到初始化成功回调"));
        } catch (Throwable e) {
            oqmb.a(config, adPlatform, adPlatformManager);
            oqmd.oqm(adPlatform, "Throwable");
            oqmn.oqma("AdPlatformManager", oqmb.b(adPlatform.oqma(), "处理初始化成功回调时发生异常"), new Object[]{e});
        }
    }

    @Override // com.telrono.overseas.advlib.trdparty.unionset.common.oqme.oqm
    public final void onSdkInitFailed() {
        QMConfig config = this.config;
        oqme adPlatform = this.sdk;
        oqmb adPlatformManager = this.manager;
        oqmb.a(config, adPlatform, adPlatformManager);
        String status = "FAILED";
        oqmd.oqm(adPlatform, status);
        oqmn.oqma("AdPlatformManager", oqmb.b(adPlatform.oqma(), "Manager收到初始化失败或超时回调"));
    }
}
