/*
 * Wraps a provider so that its first result is cached and returned by every later get. It uses
 * double-checked locking over volatile fields.
 */
package provider;

public final class SingletonProvider implements ScopedProvider {
  /**
   * Sentinel meaning no value yet, so a null result can still be cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile ScopedProvider delegate;
  public volatile Object instance;

  public static ScopedProvider wrap(ScopedProvider delegate) {
    if (delegate instanceof SingletonProvider) {
      return delegate;
    }
    SingletonProvider provider = new SingletonProvider();
    provider.instance = UNINITIALIZED;
    provider.delegate = delegate;
    return provider;
  }

  @Override
  public final Object get() {
    Object result = instance;
    if (result != UNINITIALIZED) {
      return result;
    }
    synchronized (this) {
      result = instance;
      if (result == UNINITIALIZED) {
        result = delegate.get();
        Object currentInstance = instance;
        // A recursive get from inside delegate.get may have stored a value already; a different
        // second result is rejected.
        if (currentInstance != UNINITIALIZED && currentInstance != result) {
          throw new IllegalStateException(
              "Scoped provider was invoked recursively returning "
                  + "different results: "
                  + currentInstance
                  + " & "
                  + result
                  + ". This is likely due to a "
                  + "circular dependency.");
        }
        instance = result;
        // Dropping the delegate lets it be collected; it is never called again.
        delegate = null;
      }
    }
    return result;
  }
}
