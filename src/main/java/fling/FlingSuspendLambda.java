/*
 * Suspend lambda of three parameters whose kind field picks the expected argument types. Kind 0
 * takes a Yc.D_2 and a packed v0.b_2 value, kind 1 takes a Yc.D_2 and a number, and any other kind
 * takes a GestureScope and a packed value. invoke casts the arguments, creates a new instance of
 * the same kind and runs it immediately. For every kind the body only rethrows a failed result and
 * returns Unit.
 */
package fling;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import tasks.DeleteInstallPackageTask;

public final class FlingSuspendLambda extends SuspendLambda implements Function3 {
    public final int kind;

    /**
     * argCount is the arity handed to SuspendLambda; every instance created in invoke passes 3.
     */
    public FlingSuspendLambda(int argCount, Continuation completion, int kind) {
        super(argCount, completion);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (kind) {
            case 0: {
                Yc.D_2 $this$create = (Yc.D_2) arg1;
                // A second argument that is not a v0.b_2 throws ClassCastException, and a null one
                // throws NullPointerException when .a is read.
                long l = ((v0.b_2) arg2).a;
                Continuation completion = (Continuation) arg3;
                FlingSuspendLambda s = new FlingSuspendLambda(3, completion, 0);
                Unit unit = Unit.INSTANCE;
                s.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                Yc.D_2 $this$create = (Yc.D_2) arg1;
                // Accepts any boxed Number, narrowed to float.
                float f = ((Number) arg2).floatValue();
                Continuation completion = (Continuation) arg3;
                FlingSuspendLambda s = new FlingSuspendLambda(3, completion, 1);
                Unit unit = Unit.INSTANCE;
                s.invokeSuspend(unit);
                return unit;
            }
            // Any kind other than 0 or 1 lands here, including negative values.
            default: {
                GestureScope $this$create = (GestureScope) arg1;
                long l = ((v0.b_2) arg2).a;
                Continuation completion = (Continuation) arg3;
                FlingSuspendLambda s = new FlingSuspendLambda(3, completion, 2);
                Unit unit = Unit.INSTANCE;
                s.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Unit is returned whatever the kind, because no branch suspends or produces a value.
        Object object = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                DeleteInstallPackageTask.throwOnFailure($result);
                break;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                DeleteInstallPackageTask.throwOnFailure($result);
                break;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                DeleteInstallPackageTask.throwOnFailure($result);
                break;
            }
        }
        return object;
    }
}
