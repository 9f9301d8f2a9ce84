/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

/** Told when a network's SDK finished starting. */
public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
