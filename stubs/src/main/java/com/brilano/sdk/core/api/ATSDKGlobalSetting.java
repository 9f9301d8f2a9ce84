/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

public class ATSDKGlobalSetting {
    public static boolean adMuted;

    public static void setAdMuted(boolean muted) {
        adMuted = muted;
    }
}
