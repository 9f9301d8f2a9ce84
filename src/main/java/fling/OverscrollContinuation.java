/*
 * Suspended state for OverscrollHandler.awaitOverscroll. It keeps an owner and an animation; on
 * resume it stores the result, sets label's high bit, and re-enters with null, null and itself.
 */
package fling;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OverscrollContinuation extends ContinuationImpl {
    public H0.b_2 owner;
    public H0.m_2 animation;
    public Object result;
    public int label;

    public OverscrollContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return OverscrollHandler.awaitOverscroll(null, null, this);
    }
}
