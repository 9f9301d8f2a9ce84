/*
 * Turns an ad consent status into a numeric GDPR state stored in AdRequestStats. An explicit
 * status in QMConfig wins; without one the IAB TCF values in shared preferences decide.
 * updateConsent resets the shared stats under lock and then applies the new state.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.core.QMConfig;

public final class GdprConsent {
    public static final Object lock = new Object();

    public static void updateConsent(QMConfig configuration) {
        QMConfig.AdConsentStatus adConsentStatus = configuration.getAdConsentStatus();
        int gdprStatus;
        // DENIED maps to 1, GRANTED to 2 and any other status to 0, the same 1 and 2 codes
        // IabTcfPrefs derives from purpose consents.
        if (adConsentStatus != null) {
            if (adConsentStatus == QMConfig.AdConsentStatus.DENIED) {
                gdprStatus = 1;
            } else if (adConsentStatus == QMConfig.AdConsentStatus.GRANTED) {
                gdprStatus = 2;
            } else {
                gdprStatus = 0;
            }
        } else {
            gdprStatus = IabTcfPrefs.getGdprStatus(configuration.getContext());
        }

        // Defaults are restored first so flags from an earlier status don't survive; a tag equal
        // to the fixed value applyConsentStatus writes is cleared, while any other tag is kept.
        synchronized (lock) {
            AdRequestStats.skipDeviceIds = false;
            AdRequestStats.setAdState(0);

            if (TextUtils.equals(AdRequestStats.sdkTag, "00000000-0000-0000-0000-000000000000")) {
                AdRequestStats.sdkTag = "";
            }

            applyConsentStatus(gdprStatus);
        }
    }

    public static void applyConsentStatus(int consentStatus) {
        AdRequestStats.setAdState(consentStatus);

        // When isAdStateFirst holds for the new state, skipDeviceIds is set and the tag is
        // overwritten with the fixed value that updateConsent later clears.
        if (AdRequestStats.isAdStateFirst()) {
            AdRequestStats.skipDeviceIds = true;
            AdRequestStats.sdkTag = "00000000-0000-0000-0000-000000000000";
        }

        if (AdxLogger.isLoggable()) {
            AdxLogger.debug("GDPRConsentHelper", "GDPR Status: " + AdRequestStats.adState);
        }
    }
}
