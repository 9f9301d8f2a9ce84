/*
 * Suspended state for E2.p_2.j. Resuming stores the result and sets the high bit of label, the
 * flag a Kotlin suspend state machine uses to tell a resumption from a fresh call. It then
 * re-enters j with zero arguments and itself as the continuation.
 */
package fling;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DecayContinuation extends ContinuationImpl {
    public final E2.p_2 animation;
    public Object result;
    public long timeNanos;
    public int label;

    public DecayContinuation(E2.p_2 animation, ContinuationImpl $completion) {
        super($completion);
        this.animation = animation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return animation.j(0L, 0L, this);
    }
}
