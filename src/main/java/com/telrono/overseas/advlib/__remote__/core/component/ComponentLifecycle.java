/*
 * Callbacks a component receives to initialize, start and release itself, each given a QMConfig.
 */
package com.telrono.overseas.advlib.__remote__.core.component;

import com.telrono.overseas.advlib.core.QMConfig;

public interface ComponentLifecycle {

    public void onRelease(QMConfig config);

    public void onInit(QMConfig config);

    public void onStart(QMConfig config);

}
