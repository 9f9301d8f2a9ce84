package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.component;

import com.telrono.overseas.advlib.__remote__.core.component.ComponentLifecycle;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.platform.ApplovinPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

/**
 * Registers the AppLovin platform on init, before the DSP component initializes the platforms.
 */
public class ApplovinComponent implements ComponentLifecycle {
    @Override
    public void onInit(QMConfig qmConfig) {
        AdPlatformManager.getInstance().registerAdPlatform(new ApplovinPlatform());
    }

    @Override
    public void onStart(QMConfig qmConfig) {
    }

    @Override
    public void onRelease(QMConfig qmConfig) {
    }
}
