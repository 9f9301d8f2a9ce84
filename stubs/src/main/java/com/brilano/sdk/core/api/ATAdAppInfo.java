/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

/** The app details a native ad of an app download carries. */
public abstract class ATAdAppInfo {
    public abstract long getAppSize();

    public abstract String getDownloadCount();

    public abstract String getPublisher();

    public abstract String getAppPermissonUrl();

    public abstract String getAppPrivacyUrl();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getAppPackageName();
}
