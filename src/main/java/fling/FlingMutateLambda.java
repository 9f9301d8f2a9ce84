/*
 * Suspend block, run with an EdgeEffectConsumer as receiver, that dispatches one packed offset
 * through the consumer's ScrollDispatcher. create makes a fresh copy holding the receiver in
 * scope, and invoke builds that copy and runs its body at once. The source passed is 1, the one
 * for which applyFling pulls edges with leftover, but this call goes straight to dispatchScroll
 * rather than through applyFling.
 */
package fling;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import tasks.DeleteInstallPackageTask;

public final class FlingMutateLambda extends SuspendLambda implements Function2 {
    public final long velocity;
    public Object scope;

    public FlingMutateLambda(long velocity, Continuation completion) {
        // Arity 2: the receiver and the continuation.
        super(2, completion);
        this.velocity = velocity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        FlingMutateLambda lambda = new FlingMutateLambda(this.velocity, completion);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A receiver of any other type throws ClassCastException here.
        FlingMutateLambda lambda = (FlingMutateLambda) create((EdgeEffectConsumer) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body completes synchronously, so invoke returns Unit without checking for
        // suspension.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        DeleteInstallPackageTask.throwOnFailure(obj);
        ScrollDispatcher dispatcher = ((EdgeEffectConsumer) this.scope).state;
        // The value returned by dispatchScroll is discarded.
        ScrollDispatcher.dispatchScroll(dispatcher, dispatcher.scrollScope, this.velocity, 1);
        return Unit.INSTANCE;
    }
}
