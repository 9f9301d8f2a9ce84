package provider;

import inject.InstanceProvider;

/**
 * Marker type for providers that SingletonProvider.wrap can cache.
 */
public interface ScopedProvider extends InstanceProvider {}
