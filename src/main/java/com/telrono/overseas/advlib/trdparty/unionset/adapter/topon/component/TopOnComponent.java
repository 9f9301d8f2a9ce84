package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.component;

import com.telrono.overseas.advlib.__remote__.core.component.ComponentLifecycle;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.platform.TopOnPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

/**
 * Registers the TopOn platform on init, before the DSP component initializes the platforms.
 */
public class TopOnComponent implements ComponentLifecycle {
    @Override
    public void onInit(QMConfig qmConfig) {
        AdPlatformManager.getInstance().registerAdPlatform(new TopOnPlatform());
    }

    @Override
    public void onStart(QMConfig qmConfig) {
    }

    @Override
    public void onRelease(QMConfig qmConfig) {
    }
}
