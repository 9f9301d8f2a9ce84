/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import android.view.View;

/** The named asset views of a self-rendered native layout. */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public View titleView;
    public View descView;
    public View iconView;
    public View mainImageView;
    public View ctaView;
    public View adFromView;
    public View adLogoView;
    public View domainView;
    public View warningView;
    public View closeView;

    public void setTitleView(View view) {
        this.titleView = view;
    }

    public void setDescView(View view) {
        this.descView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setMainImageView(View view) {
        this.mainImageView = view;
    }

    public void setCtaView(View view) {
        this.ctaView = view;
    }

    public void setAdFromView(View view) {
        this.adFromView = view;
    }

    public void setAdLogoView(View view) {
        this.adLogoView = view;
    }

    public void setDomainView(View view) {
        this.domainView = view;
    }

    public void setWarningView(View view) {
        this.warningView = view;
    }

    public void setCloseView(View view) {
        this.closeView = view;
    }
}
