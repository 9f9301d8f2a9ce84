/*
 * Suspended state for PointerAwaits.awaitFirst. It holds an owner, an animation and the isFirst
 * flag across the suspension; on resume it keeps the result in state, sets label's high bit, and
 * re-enters with null, false, null and itself.
 */
package fling;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlingStopContinuation extends ContinuationImpl {
   public H0.b_2 owner;
   public H0.m_2 animation;
   public boolean isFirst;
   public Object state;
   public int label;

   public FlingStopContinuation(Continuation $completion) {
      super($completion);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.state = obj;
      this.label |= Integer.MIN_VALUE;
      return PointerAwaits.awaitFirst(null, false, null, this);
   }
}
