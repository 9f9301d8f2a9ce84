/*
 * Suspended state for FlingEngine.finishFling. It keeps the engine, scroller and consumer across
 * the suspension; on resume it stores the result, sets label's high bit to mark the resumption,
 * and re-enters finishFling with a null argument and itself.
 */
package fling;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlingFinishContinuation extends ContinuationImpl {
   public final FlingEngine owner;
   public Object result;
   public FlingEngine scroller;
   public FlingConsumer consumer;
   public int label;

   public FlingFinishContinuation(FlingEngine owner, ContinuationImpl $completion) {
      super($completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return FlingEngine.finishFling(this.owner, null, this);
   }
}
