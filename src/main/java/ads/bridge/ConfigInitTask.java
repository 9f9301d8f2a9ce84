package ads.bridge;

import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;

/**
 * Captures the platform, config and listener so init can run later on whatever thread executes
 * this Runnable.
 */
public final class ConfigInitTask implements Runnable {
    public final AdPlatform platform;
    public final QMConfig config;
    public final SdkInitListener2 listener;

    public ConfigInitTask(AdPlatform adPlatform, QMConfig config, SdkInitListener2 sdkInitListener2) {
        this.platform = adPlatform;
        this.config = config;
        this.listener = sdkInitListener2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.platform.init(this.config, this.listener);
    }
}
