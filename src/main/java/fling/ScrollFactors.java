/*
 * Static accessors that return the device's scaled horizontal and vertical scroll factors from the
 * given ViewConfiguration, unchanged.
 */
package fling;

import android.view.ViewConfiguration;

public abstract class ScrollFactors {
   public static float getHorizontalScrollFactor(ViewConfiguration configuration) {
      return configuration.getScaledHorizontalScrollFactor();
   }

   public static float getVerticalScrollFactor(ViewConfiguration configuration) {
      return configuration.getScaledVerticalScrollFactor();
   }
}
