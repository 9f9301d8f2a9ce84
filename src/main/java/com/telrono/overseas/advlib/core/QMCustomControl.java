package com.telrono.overseas.advlib.core;

/**
 * What the host lets the SDK use. A host overrides only what it restricts; by default every
 * source is allowed and no advertising id is passed through.
 */
public abstract class QMCustomControl {

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    /**
     * 媒体透传的 aaid; empty lets the SDK read the Google advertising id itself.
     */
    public String getAdvertisingId() {
        return null;
    }
}
