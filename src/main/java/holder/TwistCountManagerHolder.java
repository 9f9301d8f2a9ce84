package holder;

import com.telrono.overseas.advlib.__remote__.utils.TwistCountManager;

/**
 * Holds the TwistCountManager singleton, created on first use.
 */
public final class TwistCountManagerHolder {
    public static final TwistCountManager INSTANCE = new TwistCountManager();
}
