package crypto.util;

import keys.MacParams;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gives each thread its own Mac, since a Mac instance keeps state between calls.
 */
public final class MacThreadLocal  extends ThreadLocal{

    public final MacParams params;

    public MacThreadLocal(MacParams macParams)
    {
        params = macParams;
    }

    @Override
    public final Object initialValue() {
        MacParams macParams = this.params;

        // A creation or key failure is rethrown as IllegalStateException from get().
        try {
            FactoryHolder holder = FactoryHolder.secondaryInstance;
            PrimitiveFactory factory = holder.factory;
            String algorithm = (String) macParams.algorithm;
            Mac mac = (Mac) factory.createPrimitive(algorithm);
            mac.init((SecretKeySpec) macParams.keySpec);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
