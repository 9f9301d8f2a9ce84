/*
 * Plugs ad-platform setup into the component lifecycle: onInit hands the config to the
 * AdPlatformManager singleton, while onStart and onRelease do no work.
 */
package com.telrono.overseas.advlib.trdparty.unionset.component;

import com.telrono.overseas.advlib.__remote__.core.component.ComponentLifecycle;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

public class DspComponent implements ComponentLifecycle {
    @Override
    public void onInit(QMConfig qmConfig) {
        // The config received by onInit is passed on unchanged, so platform setup sees the same
        // settings.
        AdPlatformManager.getInstance().initPlatforms(qmConfig);
    }

    @Override
    public void onStart(QMConfig qmConfig) {
    }

    @Override
    public void onRelease(QMConfig qmConfig) {
    }
}
