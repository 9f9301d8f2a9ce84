/*
 * A lifecycle callback attached to an activity's fragment that holds subscriptions and, when the
 * activity stops, runs each one's callback once and then unsubscribes it by key.
 */
package lifecycle;

import android.util.Log;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.ArrayList;

public final class SubscriptionStopCallback extends LifecycleCallback {
  private static final String TAG = "StorageOnStopCallback";

  public final ArrayList subscriptions = new ArrayList();

  public SubscriptionStopCallback(LifecycleFragment fragment) {
    super(fragment);
    // Registering under this tag lets later getCallbackOrNull lookups with the same tag reuse this
    // instance instead of creating another.
    mLifecycleFragment.addCallback(TAG, this);
  }

  @Override
  public void onStop() {
    ArrayList subscriptions;
    // The list is copied and cleared under its lock, and the callbacks run only after the lock is
    // released. unsubscribe takes the manager lock and then this list's lock, so holding the list
    // lock here could deadlock with it.
    synchronized (this.subscriptions) {
      subscriptions = new ArrayList(this.subscriptions);
      this.subscriptions.clear();
    }
    for (Object o : subscriptions) {
      ActivitySubscription subscription = (ActivitySubscription) o;
      if (subscription != null) {
        Log.d(TAG, "removing subscription from activity.");
        subscription.callback.run();
        SubscriptionManager.instance.unsubscribe(subscription.key);
      }
    }
  }
}
