/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

public class ATAdConst {
    /** The currency a bid price is given in. */
    public enum CURRENCY {
        USD
    }
}
