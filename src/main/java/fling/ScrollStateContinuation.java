/*
 * Suspended state for FlingEngine.updateScrollState. It keeps the owning engine and a scroller; on
 * resume it stores the result, sets label's high bit to mark the resumption, and re-enters
 * updateScrollState.
 */
package fling;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollStateContinuation extends ContinuationImpl {
    public final FlingEngine owner;
    public Object result;
    public FlingEngine scroller;
    public int label;

    public ScrollStateContinuation(FlingEngine owner, ContinuationImpl $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlingEngine.updateScrollState(this.owner, this);
    }
}
