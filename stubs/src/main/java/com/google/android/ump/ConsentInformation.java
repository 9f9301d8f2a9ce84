// Stand-in for Google's UMP com.google.android.ump.ConsentInformation (the UMP library is not served
// here). The consent answer comes from settings instead of Google's servers:
//   system property "ump.consent": unknown (default), required, not_required or obtained;
//   system property "ump.error": an error code; when set, requestConsentInfoUpdate fails with it.
// As with UMP, ads may be requested once consent is obtained or not required.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    static final ConsentInformation INSTANCE = new ConsentInformation();

    ConsentInformation() {
    }

    public boolean canRequestAds() {
        String consent = System.getProperty("ump.consent", "unknown");
        return "obtained".equals(consent) || "not_required".equals(consent);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        String error = System.getProperty("ump.error");
        if (error != null) {
            onFailure.onConsentInfoUpdateFailure(new FormError(Integer.parseInt(error), "consent info update failed"));
        } else {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
