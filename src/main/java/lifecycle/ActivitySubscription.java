/*
 * Bundles an activity, the callback to run for it and a key, so the same subscription can be
 * stored in a list and a map and later found and removed from both.
 */
package lifecycle;

import android.app.Activity;

/** Represents a subscription to the Activity lifecycle for the purpose of running a callback. */
public final class ActivitySubscription {
  public final Activity activity;
  public final Runnable callback;
  public final Object key;

  public ActivitySubscription(Activity activity, Runnable callback, Object key) {
    this.activity = activity;
    this.callback = callback;
    this.key = key;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ActivitySubscription)) {
      return false;
    }
    ActivitySubscription other = (ActivitySubscription) o;
    // The key is compared by value, but the callback and activity by identity. The key must be
    // non-null for both equals and hashCode.
    return other.key.equals(this.key)
        && other.callback == this.callback
        && other.activity == this.activity;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

}
