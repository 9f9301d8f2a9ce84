package com.telrono.overseas.advlib.trdparty.unionset.apply.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActUtilsTest {

    private static Context refusing(Context app) {
        return new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new SecurityException("background activity start refused");
            }
        };
    }

    /** A refused start goes to the intent job only when the caller asks for the fallback. */
    @Test
    public void refusedStartFallsBackToTheJobOnlyWhenAsked() {
        Context app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));

        assertFalse(ActUtils.startActivityWithFallback(refusing(app), intent, false));
        assertNull(scheduler.getPendingJob(1001));

        assertTrue(ActUtils.startActivityWithFallback(refusing(app), intent, true));
        assertNotNull(scheduler.getPendingJob(1001));
    }

    /** The H5 presenter falls back to its own browser when the system one can't be opened. */
    @Test
    public void browserOpenReportsFailure() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(ActUtils.openUrlInBrowser(app, ""));
        assertFalse(ActUtils.openUrlInBrowser(refusing(app), "https://example.com/"));
    }
}
