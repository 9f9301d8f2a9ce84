/*
 * Restricted continuation that only unwraps its result: a failed result is rethrown, and any other
 * value is returned unchanged.
 */
package Ec;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

import kotlin.ResultKt;

public final class d_2 extends RestrictedContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public d_2(Continuation completion) {
        super(completion);
    }
}
