/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.unitgroup.api;

import com.brilano.sdk.core.api.ATBaseAdAdapter;

/** Base of a custom native adapter: it answers with a CustomNativeAd. */
public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
