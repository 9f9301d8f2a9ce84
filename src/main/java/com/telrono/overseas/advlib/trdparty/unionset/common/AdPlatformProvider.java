/*
 * Factory whose getPlatform builds a new AdPlatform on every call.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

public abstract class AdPlatformProvider {
    public abstract AdPlatform createPlatform();

    public AdPlatform getPlatform() {
        return createPlatform();
    }
}
