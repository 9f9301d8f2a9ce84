/*
 * Suspended state for FlingEngine.runFling. It keeps the engine, a FlingStateHolder and an H.b_2
 * across the suspension; on resume it stores the result, sets label's high bit to mark the
 * resumption, and re-enters runFling with null and itself.
 */
package fling;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlingPerformContinuation extends ContinuationImpl {
    public final FlingEngine owner;
    public Object result;
    public FlingEngine scroller;
    public FlingStateHolder state;
    public H.b_2 helper;
    public int label;

    public FlingPerformContinuation(FlingEngine owner, ContinuationImpl $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlingEngine.runFling(this.owner, null, this);
    }
}
