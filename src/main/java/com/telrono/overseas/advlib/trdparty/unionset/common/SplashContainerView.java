package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer a splash creative, its countdown and its overlays are drawn in.
 */
public class SplashContainerView extends FrameLayout {
    public SplashContainerView(Context context) {
        super(context);
    }
}
