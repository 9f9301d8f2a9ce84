/*
 * Shared singleton of ScrollerKind that adds no state or behaviour of its own.
 */
package fling;

public final class DefaultFlingBehavior extends ScrollerKind {
   public static final DefaultFlingBehavior instance = new DefaultFlingBehavior();
}
