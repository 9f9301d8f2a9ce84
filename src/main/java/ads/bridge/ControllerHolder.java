/*
 * Holds one shared AdSpeedManager, created once when this class initializes.
 */
package ads.bridge;

import com.telrono.overseas.advlib.trdparty.unionset.manager.AdSpeedManager;

public abstract class ControllerHolder {
    public static final AdSpeedManager controller = new AdSpeedManager();
}
