/*
 * Forwards a result callback and both consent-info update outcomes to static plugin methods,
 * passing along the ConsentHost given at construction.
 */
package com.selnodex.flutter;

import com.selnodex.internal.crossplatform.ResultCallback;
import com.dorratix.plugin.DorratixAdPlugin;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import consent.ConsentHost;

public final class b_2 implements
        ResultCallback,
        ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentHost X;

    public b_2(final ConsentHost host) {
        super();
        this.X = host;
    }

    @Override
    public void invoke(final Object result) {
        // The result must be a String or null; any other type throws ClassCastException here.
        SelnodexFlutterPlugin.b(X, (String) result);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        DorratixAdPlugin.notifyConsentUpdateFailure(X, formError);
    }

    /**
     * Success carries no data, so only the host is forwarded.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {
        DorratixAdPlugin.notifyConsentUpdateSuccess(X);
    }

}
