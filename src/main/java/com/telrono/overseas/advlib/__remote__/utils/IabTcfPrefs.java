/*
 * Reads IAB TCF values from the app's default shared preferences. The TC string is cached in two
 * static fields guarded by lock, loaded once and replaceable through setTcString or clearTcString.
 * getGdprStatus turns gdprApplies and the first purpose-consent flag into the numeric codes that
 * GdprConsent applies.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class IabTcfPrefs {
    public static final Object lock = new Object();
    public static String cachedTcString;
    public static boolean tcStringLoaded;

    public static void clearTcString() {
        synchronized (lock) {
            cachedTcString = null;
            tcStringLoaded = false;
        }
    }

    public static String getTcString(Context context) {
        synchronized (lock) {
            if (tcStringLoaded) {
                return cachedTcString;
            }
        }
        // A null context returns null without marking the cache loaded, so a later call with a
        // context still reads preferences.
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String tcString = sharedPreferences.getString("IABTCF_TCString", null);
        // Preferences are read outside the lock; if another thread loaded or set the string
        // meanwhile, that value wins and this read is discarded.
        synchronized (lock) {
            if (!tcStringLoaded) {
                cachedTcString = tcString;
                tcStringLoaded = true;
            }
            return cachedTcString;
        }
    }

    public static void setTcString(String tcString) {
        synchronized (lock) {
            cachedTcString = tcString;
            tcStringLoaded = true;
        }
    }

    public static int getGdprStatus(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // gdprApplies 0 gives 3 and 1 gives the purpose status; any other stored value falls
        // through to the TC string check, and 0 is returned when neither key exists.
        if (sharedPreferences.contains("IABTCF_gdprApplies")) {
            int gdprApplies = sharedPreferences.getInt("IABTCF_gdprApplies", -1);
            if (gdprApplies == 0) {
                return 3;
            }
            if (gdprApplies == 1) {
                return getPurposeConsentStatus(sharedPreferences);
            }
        }
        if (sharedPreferences.contains("IABTCF_TCString")) {
            return getPurposeConsentStatus(sharedPreferences);
        }
        return 0;
    }

    public static int getPurposeConsentStatus(SharedPreferences sharedPreferences) {
        // Only the first character of the purpose consents string is read: '1' gives 2, '0' gives
        // 1, and an empty or missing string or any other character gives 0.
        if (sharedPreferences.contains("IABTCF_TCString") || sharedPreferences.contains("IABTCF_PurposeConsents")) {
            String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", null);
            if (purposeConsents != null && !purposeConsents.isEmpty()) {
                char firstChar = purposeConsents.charAt(0);
                if (firstChar == '1') {
                    return 2;
                }
                if (firstChar == '0') {
                    return 1;
                }
            }
        }
        return 0;
    }
}
