/*
 * Single-method contract that runs a fling from a starting velocity inside a FlingScope, as a
 * suspend call taking a continuation.
 */
package fling;

import kotlin.coroutines.Continuation;

public interface FlingPerformer {
    Object performFling(FlingScope scope, float velocity, Continuation continuation);
}
