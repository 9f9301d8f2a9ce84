package lifecycle;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.HashMap;

/**
 * Controller for listener subscriptions. This is used to register and deregister subscription
 * listeners tied to the lifecycle of an activity.
 */
public final class SubscriptionManager {
  public static final SubscriptionManager instance = new SubscriptionManager();

  public final HashMap subscriptionsByKey = new HashMap();

  public final Object lock = new Object();

  /**
   * Subscribe to handle the lifecycle events of an Activity. The callback is run when the
   * activity is stopped.
   *
   * @param activity the activity to subscribe to
   * @param callback a callback to run when the activity is stopped.
   * @param key the key identifying the subscription.
   */
  public void subscribe(Activity activity, Runnable callback, Object key) {
    // One lock covers both the fragment list and the key map so they change together.
    synchronized (lock) {
      ActivitySubscription subscription = new ActivitySubscription(activity, callback, key);
      LifecycleFragment fragment = LifecycleCallback.getFragment(activity);
      SubscriptionStopCallback stopCallback =
          fragment.getCallbackOrNull("StorageOnStopCallback", SubscriptionStopCallback.class);
      // The first subscription for an activity creates and registers the stop callback on its
      // fragment.
      if (stopCallback == null) {
        stopCallback = new SubscriptionStopCallback(fragment);
      }
      // onStop takes only the list's own lock, so it is needed here as well.
      synchronized (stopCallback.subscriptions) {
        stopCallback.subscriptions.add(subscription);
      }
      // Reusing a key replaces the map entry, but the earlier subscription stays in the fragment
      // list and still runs on stop.
      subscriptionsByKey.put(key, subscription);
    }
  }

  /**
   * Unsubscribe a listener from being called back during the activity onStop() state.
   *
   * @param key the key identifying the subscription.
   */
  public void unsubscribe(Object key) {
    synchronized (lock) {
      // An unknown key does nothing.
      ActivitySubscription subscription = (ActivitySubscription) subscriptionsByKey.remove(key);
      if (subscription != null) {
        LifecycleFragment fragment =
            LifecycleCallback.getFragment(subscription.activity);
        SubscriptionStopCallback stopCallback =
            fragment.getCallbackOrNull("StorageOnStopCallback", SubscriptionStopCallback.class);
        if (stopCallback == null) {
          stopCallback = new SubscriptionStopCallback(fragment);
        }
        synchronized (stopCallback.subscriptions) {
          // Removal goes through ActivitySubscription.equals, so it matches only the same key,
          // callback and activity.
          stopCallback.subscriptions.remove(subscription);
        }
      }
    }
  }

}
