/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.splashad.api;

/** Why and how a splash was dismissed. */
public class ATSplashAdExtraInfo {
}
