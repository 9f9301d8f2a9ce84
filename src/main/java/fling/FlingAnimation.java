/*
 * FlingScope that turns each scalar fling step into a dispatched scroll. It cancels by throwing
 * when a nonzero step moves toward an edge the controller cannot scroll to, or when flingEnabled
 * returns false. Otherwise it converts the step to a vector, passes it through applyFling with
 * source 2, and converts the result back to a scalar.
 */
package fling;

public final class FlingAnimation implements FlingScope {
   public final ScrollDispatcher scope;
   public final EdgeEffectConsumer consumer;

   public FlingAnimation(ScrollDispatcher scope, EdgeEffectConsumer consumer) {
      this.scope = scope;
      this.consumer = consumer;
   }

   @Override
   public final float scrollBy(float velocity) {
      float abs = Math.abs(velocity);
      ScrollDispatcher dispatcher = this.scope;
      // A zero step never cancels, even when flingEnabled is false.
      if (abs != 0.0F
         && (velocity > 0.0F && !dispatcher.controller.canScrollForward()
            || velocity < 0.0F && !dispatcher.controller.canScrollBackward()
            || !(Boolean) dispatcher.flingEnabled.invoke())) {
         throw new C.U_2("The fling animation was cancelled", 2);
      }
      long preConsume = dispatcher.adjustVector(dispatcher.toVector(velocity));
      return dispatcher.adjustScalar(dispatcher.toScalar(this.consumer.applyFling(2, preConsume)));
   }
}
