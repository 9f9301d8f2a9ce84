/*
 * Suspended state for ErrorListener.awaitEvent. It keeps an owner and an Mc.c_2 scope; on resume
 * it stores the result, sets label's high bit, and re-enters with null, zero, null and itself.
 */
package fling;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlingSuspendState extends ContinuationImpl {
   public H0.b_2 owner;
   public Object result;
   public Mc.c_2 scope;
   public int label;

   public FlingSuspendState(Continuation $completion) {
      super($completion);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return ErrorListener.awaitEvent(null, 0L, null, this);
   }
}
