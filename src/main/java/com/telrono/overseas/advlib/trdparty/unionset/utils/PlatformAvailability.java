/*
 * Asks the AdPlatformManager singleton whether the named platform is available, adding no logic of
 * its own.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

public class PlatformAvailability {
    public static boolean isAvailable(String platformName) {
        return AdPlatformManager.getInstance().isPlatformAvailable(platformName);
    }

}
