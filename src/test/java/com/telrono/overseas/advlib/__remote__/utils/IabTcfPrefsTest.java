package com.telrono.overseas.advlib.__remote__.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabTcfPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gdprStatusFollowsTheConsentKeysACmpStores() {
        assertEquals(0, IabTcfPrefs.getGdprStatus(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0111").commit();
        assertEquals(1, IabTcfPrefs.getGdprStatus(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", 0).commit();
        assertEquals(3, IabTcfPrefs.getGdprStatus(context));
    }
}
