/*
 * Pass-through continuation bound to an explicit coroutine context: invokeSuspend rethrows a
 * failed result and otherwise returns the incoming value unchanged.
 */
package Ec;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.ResultKt;

public final class e_2 extends ContinuationImpl {
   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      return obj;
   }

   public e_2(Continuation completion, CoroutineContext context) {
      super(completion, context);
   }
}
