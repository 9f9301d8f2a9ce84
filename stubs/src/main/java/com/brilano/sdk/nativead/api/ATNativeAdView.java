/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a native ad is rendered and prepared in. */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
