/*
 * Builds holders that each wrap a provider factory in one primitive factory, chosen once in the
 * constructor from a policy flag and the runtime vendor. Only the first two holders are kept; the
 * static block's holders still run that constructor.
 */
package crypto.util;

import androidx.fragment.app.X;
import androidx.lifecycle.P_2;
import androidx.lifecycle.Q_2;

import policy.PolicyFlags;
import wrappers.FactoryWrapper;

public final class FactoryHolder {

  public static final FactoryHolder primaryInstance = new FactoryHolder(new P_2(26));

  public static final FactoryHolder secondaryInstance = new FactoryHolder(new Q_2(27));

  public final PrimitiveFactory factory;

  // Further holders are built here and not kept.
  static {
    new FactoryHolder(new P_2(28));
    new FactoryHolder(new X(28));
    new FactoryHolder(new Q_2(26));
    new FactoryHolder(new P_2(27));
    new FactoryHolder(new X(27));
  }

  public FactoryHolder(ProviderFactory providerFactory) {
    // The policy check comes first, so a restricted run never reaches the vendor test. The
    // fallback is a TaggedDelegate of kind 0.
    if (PolicyFlags.isRestricted()) {
      factory = new com.facebook.appevents.k_2(providerFactory, 8);
      return;
    }
    if ("The Android Project".equals(System.getProperty("java.vendor"))) {
      factory = new FactoryWrapper(providerFactory, 4);
      return;
    }
    factory = new TaggedDelegate(providerFactory, 0);
  }
}
