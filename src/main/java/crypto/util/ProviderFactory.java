/*
 * Creates a named primitive from a given JCA provider; lookup failures stay checked exceptions.
 */
package crypto.util;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface ProviderFactory {
  Object createProviderInstance(String primitiveName, Provider provider)
      throws NoSuchAlgorithmException,NoSuchPaddingException;
}
