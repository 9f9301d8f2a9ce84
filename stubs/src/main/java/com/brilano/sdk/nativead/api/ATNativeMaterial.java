/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

/** The assets of a loaded native ad. */
public class ATNativeMaterial {
    public String title;
    public String descriptionText;
    public String iconImageUrl;
    public String mainImageUrl;
    public String callToActionText;
    public String adFrom;
    public String adChoiceIconUrl;
    public String domain;
    public String warning;
    public String adType;
    public View adLogoView;
    public Bitmap adLogo;
    public View adMediaView;
    public View adIconView;

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getWarning() {
        return warning;
    }

    public String getAdType() {
        return adType;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public View getAdMediaView(Object... args) {
        return adMediaView;
    }

    public View getAdIconView() {
        return adIconView;
    }
}
