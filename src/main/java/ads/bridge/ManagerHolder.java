/*
 * Holds one shared AdPlatformManager, created once when this class initializes.
 */
package ads.bridge;

import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

public abstract class ManagerHolder {
    public static final AdPlatformManager manager = new AdPlatformManager();
}
