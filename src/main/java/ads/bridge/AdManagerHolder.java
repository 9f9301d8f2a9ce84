/*
 * Holds one shared AdCacheManager, created once when this class initializes.
 */
package ads.bridge;

import com.telrono.overseas.advlib.trdparty.unionset.manager.AdCacheManager;

public abstract class AdManagerHolder {
    public static final AdCacheManager adManager = new AdCacheManager();
}
