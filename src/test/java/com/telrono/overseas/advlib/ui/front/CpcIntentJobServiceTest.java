package com.telrono.overseas.advlib.ui.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpcIntentJobServiceTest {

    /** A start the system refuses (e.g. from the background) is handed to job 1001 to be started. */
    @Test
    public void aRefusedStartIsScheduledAsTheIntentJob() {
        Context app = RuntimeEnvironment.getApplication();
        Context refusing = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new SecurityException("background activity start refused");
            }
        };
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.standin.app"));
        AppContextUtils.startIntent(refusing, target);

        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1001);
        assertEquals(CpcIntentJobService.class.getName(), job.getService().getClassName());
        assertSame(target, job.getTransientExtras().getParcelable(Intent.EXTRA_INTENT));
        assertTrue(job.getTransientExtras().getBoolean("is_activity"));
    }
}
