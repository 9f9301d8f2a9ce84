package com.telrono.overseas.advlib.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QMConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void androidIdIsReadOnlyWhenTheHostAllowsIt() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", new QMConfig.Builder().customControl(new QMCustomControl() {
        }).build(context).getAndroidId());
        assertEquals("", new QMConfig.Builder().customControl(new QMCustomControl() {
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }
        }).build(context).getAndroidId());
    }
}
