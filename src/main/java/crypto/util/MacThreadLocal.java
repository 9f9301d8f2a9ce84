/*
 * Gives each thread its own javax.crypto.Mac, built lazily on that thread's first get() from the
 * shared params and initialised with their key. A Mac carries state between calls, so instances
 * are not shared across threads.
 */
package crypto.util;

import com.google.crypto.tink.subtle.EngineFactory;

import keys.MacParams;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MacThreadLocal  extends ThreadLocal{

    public final MacParams params;

    public MacThreadLocal(MacParams macParams)
    {
        params = macParams;
    }

    @Override
    public final Object initialValue() {
        MacParams macParams = this.params;

        try {
            String algorithm = (String) macParams.algorithm;
            Mac mac = EngineFactory.MAC.getInstance(algorithm);
            mac.init((SecretKeySpec) macParams.keySpec);
            return mac;
        } catch (GeneralSecurityException e) {
            // initialValue cannot throw checked exceptions, so a bad algorithm or key surfaces as
            // an unchecked error on each thread's first get().
            throw new IllegalStateException(e);
        }
    }
}
