/*
 * Exposes one shared constant, defaultValue, fixed to t_2.X.
 */
package app.core;

public abstract class Defaults {
    public static final t_2 defaultValue = t_2.X;
}
