// Stand-in for Google's UMP com.google.android.ump.ConsentForm (the UMP library is not served here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
