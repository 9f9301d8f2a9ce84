package com.brarato.app;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webviewstartup.StartupRegistry;
import webviewstartup.StartupResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The program's start: the activity secures its window and every later one, and starts the
     * WebView up in the background.
     */
    @Test
    public void startSecuresEveryWindowAndStartsUpTheWebView() throws Exception {
        // The flag is per process, but Robolectric keeps statics across tests while each test
        // gets a new Application.
        Field registered = MainActivity.class.getDeclaredField("secureCallbacksRegistered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity later = Robolectric.buildActivity(Activity.class).setup().get();

        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertNotEquals(0, later.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        StartupResult result = null;
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            synchronized (StartupRegistry.cache) {
                result = StartupRegistry.cache.get(RuntimeEnvironment.getApplication());
            }
        }
        assertNotNull("the WebView start-up did not run", result);
    }
}
