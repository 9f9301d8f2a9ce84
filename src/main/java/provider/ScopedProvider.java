/*
 * Marker subtype of javax.inject.Provider that SingletonProvider accepts and wraps.
 */
package provider;

import javax.inject.Provider;

public interface ScopedProvider extends Provider {}
