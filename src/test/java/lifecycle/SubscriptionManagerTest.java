package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    @Test
    public void aSubscriptionRunsOnceWhenItsActivityStopsUnlessUnsubscribed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AtomicInteger kept = new AtomicInteger();
        AtomicInteger dropped = new AtomicInteger();
        SubscriptionManager.instance.subscribe(controller.get(), kept::incrementAndGet, "kept");
        SubscriptionManager.instance.subscribe(controller.get(), dropped::incrementAndGet, "dropped");
        SubscriptionManager.instance.unsubscribe("dropped");
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop();
        controller.start().stop();

        assertEquals(1, kept.get());
        assertEquals(0, dropped.get());
    }
}
