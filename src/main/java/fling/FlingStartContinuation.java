/*
 * Suspended state for PointerAwaits.awaitRelease: resuming stores the result, sets label's high
 * bit to mark the resumption, and calls awaitRelease again with null and itself.
 */
package fling;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlingStartContinuation extends ContinuationImpl {
    public H0.b_2 owner;
    public Object result;
    public int label;

    public FlingStartContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PointerAwaits.awaitRelease(null, this);
    }
}
