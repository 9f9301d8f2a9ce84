package com.telrono.overseas.advlib.__remote__.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitWatchdogTest {

    /** A third-party SDK that never reports itself initialised fails its init at the deadline, once. */
    @Test
    public void pollTimesOutAsFailedInit() {
        InitWatchdog watchdog = new InitWatchdog();
        final StringBuilder result = new StringBuilder();
        SdkInitWatchdog task = new SdkInitWatchdog(watchdog, "max", () -> false, new InitWatchdog.InitCallback() {
            @Override
            public void onInitSuccess(String sdkName) {
                result.append("ok:").append(sdkName);
            }

            @Override
            public void onInitFailed(String sdkName) {
                result.append("failed:").append(sdkName);
            }
        });
        watchdog.tasks.put("max", task);

        task.onTimeout(task.deadline - 1);
        assertEquals("", result.toString());
        task.onTimeout(task.deadline);
        task.onTimeout(task.deadline + 1000);
        assertEquals("failed:max", result.toString());
        assertFalse(watchdog.tasks.containsKey("max"));
    }
}
