/*
 * Exposes the single DefaultProvider instance as an interface constant.
 */
package app.dispatch;

public interface Defaults {
    public static final DefaultProvider defaults = DefaultProvider.INSTANCE;
}
