/*
 * Contract a fling uses to consume deltas, run animated scrolls and report whether one is running.
 * Both direction checks default to true, so an implementation that leaves them alone never
 * triggers FlingAnimation's edge cancellation.
 */
package fling;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public interface FlingController {
    float consumeFlingDelta(float flingDelta);
    Object animateScroll(D.o0_2 mutatePriority, Function2 block, ContinuationImpl completion);
    boolean isAnimationRunning();
    default boolean canScrollForward() { return true; }
    default boolean canScrollBackward() { return true; }
}
