package crypto.util;

import java.security.GeneralSecurityException;

/** Creates a primitive object for a given type name. */
public interface PrimitiveFactory {
  /**
   * Throws when the named primitive cannot be created.
   */
  Object createPrimitive(String primitiveName) throws GeneralSecurityException;
}
