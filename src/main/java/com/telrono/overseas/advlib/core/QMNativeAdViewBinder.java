/*
 * Describes how a native ad should be rendered: a pre-inflated container view or a layout resource
 * to inflate, plus the view IDs that receive each ad asset, a template type string and an optional
 * extras Bundle. It is built either through the twenty-argument constructor or through the nested
 * Builder, whose build() passes every value positionally to that constructor; afterwards every
 * field except extraBundle is final and read through getters. With the Builder, an ID of -1 marks
 * a slot never set, except the close, domain and warning IDs, whose unset value is 0.
 */
package com.telrono.overseas.advlib.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class QMNativeAdViewBinder {
    /**
     * Pre-inflated view for rendering; null when built from Builder(int).
     */
    protected final View adViewContainer;
    /**
     * Layout to inflate; -1 when built from Builder(View).
     */
    protected final int layoutResourceId;

    /**
     * Each ID below names a child view that receives one ad asset; with the Builder, -1 means the
     * slot was not configured.
     */
    protected final int titleTextViewId;
    protected final int advertiserTextViewId;
    protected final int bodyTextViewId;
    protected final int iconImageViewId;
    protected final int adLogoTextViewId;
    protected final int adLogoViewGroupId;
    protected final int iconContentViewId;
    protected final int starRatingContentViewGroupId;
    protected final int optionsContentViewGroupId;
    protected final int optionsContentFrameLayoutId;
    protected final int mediaContentViewGroupId;
    protected final int mediaContentFrameLayoutId;
    protected final int callToActionButtonId;
    /**
     * With the Builder, closeViewId, domainTextViewId and warningTextViewId are 0 rather than -1
     * when their setters are not called.
     */
    protected final int closeViewId;
    protected final int domainTextViewId;
    protected final int warningTextViewId;
    /**
     * Free-form template selector, null unless set.
     */
    protected final String templateType;
    /**
     * Not final: callers can replace the bundle after construction, and getExtraBundle returns
     * whatever is current.
     */
    public Bundle extraBundle;

    /**
     * Seventeen int arguments sit side by side, so swapping two IDs still compiles;
     * Builder.build() supplies them in the right order. Nothing is validated or copied, and the
     * View and Bundle references are stored as given.
     */
    public QMNativeAdViewBinder(View adViewContainer, int layoutResourceId, int titleTextViewId,
                                int advertiserTextViewId, int bodyTextViewId,
                                int iconImageViewId, int adLogoTextViewId, int adLogoViewGroupId, int iconContentViewId,
                                int starRatingContentViewGroupId, int optionsContentViewGroupId,
                                int optionsContentFrameLayoutId, int mediaContentViewGroupId,
                                int mediaContentFrameLayoutId, int callToActionButtonId, int closeViewId, int domainTextViewId, int warningTextViewId, String templateType,
                                Bundle extraBundle) {
        this.adViewContainer = adViewContainer;
        this.layoutResourceId = layoutResourceId;

        this.titleTextViewId = titleTextViewId;
        this.advertiserTextViewId = advertiserTextViewId;
        this.bodyTextViewId = bodyTextViewId;
        this.iconImageViewId = iconImageViewId;
        this.adLogoTextViewId = adLogoTextViewId;
        this.adLogoViewGroupId = adLogoViewGroupId;
        this.iconContentViewId = iconContentViewId;
        this.starRatingContentViewGroupId = starRatingContentViewGroupId;
        this.optionsContentViewGroupId = optionsContentViewGroupId;
        this.optionsContentFrameLayoutId = optionsContentFrameLayoutId;
        this.mediaContentViewGroupId = mediaContentViewGroupId;
        this.mediaContentFrameLayoutId = mediaContentFrameLayoutId;

        this.callToActionButtonId = callToActionButtonId;
        this.closeViewId = closeViewId;
        this.domainTextViewId = domainTextViewId;
        this.warningTextViewId = warningTextViewId;
        this.templateType = templateType;
        this.extraBundle = extraBundle;
    }

    public int getAdLogoTextViewId() {
        return adLogoTextViewId;
    }

    public int getAdLogoViewGroupId() {
        return adLogoViewGroupId;
    }

    /**
     * Null when the binder came from Builder(int), in which case getLayoutResourceId() holds the
     * layout to inflate.
     */
    public View getAdViewContainer() {
        return adViewContainer;
    }

    public int getAdvertiserTextViewId() {
        return advertiserTextViewId;
    }

    public int getBodyTextViewId() {
        return bodyTextViewId;
    }

    public int getCallToActionButtonId() {
        return callToActionButtonId;
    }

    /**
     * Returns 0, not -1, when the Builder's setCloseViewId was never called.
     */
    public int getCloseViewId() {
        return closeViewId;
    }

    public int getDomainTextViewId() {
        return domainTextViewId;
    }

    /**
     * Returns the stored Bundle itself, so changes made through it affect this binder.
     */
    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public int getIconContentViewId() {
        return iconContentViewId;
    }

    public int getIconImageViewId() {
        return iconImageViewId;
    }

    /**
     * -1 when the binder was built from Builder(View).
     */
    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    public int getMediaContentFrameLayoutId() {
        return mediaContentFrameLayoutId;
    }

    public int getMediaContentViewGroupId() {
        return mediaContentViewGroupId;
    }

    public int getOptionsContentFrameLayoutId() {
        return optionsContentFrameLayoutId;
    }

    public int getOptionsContentViewGroupId() {
        return optionsContentViewGroupId;
    }

    public int getStarRatingContentViewGroupId() {
        return starRatingContentViewGroupId;
    }

    public String getTemplateType() {
        return templateType;
    }

    /**
     * -1 when the Builder's setTitleTextViewId was never called.
     */
    public int getTitleTextViewId() {
        return titleTextViewId;
    }

    public int getWarningTextViewId() {
        return warningTextViewId;
    }

    /**
     * Mutable, chainable builder: the container and layout are fixed at construction, while every
     * other value is set through setters and read at each build() call.
     */
    public static class Builder {
        /**
         * The one-argument constructors supply only one of these and leave the other null or -1;
         * the two-argument constructor can set both.
         */
        public final View adViewContainer;
        public final int layoutResourceId;

        /**
         * -1 is the unset marker carried into the built binder for these thirteen IDs.
         */
        public int titleTextViewId = -1;
        public int advertiserTextViewId = -1;
        public int bodyTextViewId = -1;
        public int iconImageViewId = -1;
        public int adLogoTextViewId = -1;
        public int adLogoViewGroupId = -1;
        public int iconContentViewId = -1;
        public int starRatingContentViewGroupId = -1;
        public int optionsContentViewGroupId = -1;
        public int optionsContentFrameLayoutId = -1;
        public int mediaContentViewGroupId = -1;
        public int mediaContentFrameLayoutId = -1;
        public int callToActionButtonId = -1;
        /**
         * No initializer: this field and the two after it start at Java's default 0.
         */
        public int closeViewId;
        public int domainTextViewId;

        public int warningTextViewId;
        /**
         * Null unless setTemplateType is called.
         */
        public String templateType;
        public Bundle extraBundle;

        /**
         * The pre-inflated view to use for rendering the ad.
         */
        public Builder(final View adViewContainer) {
            // Delegates with layoutResourceId -1, so build() yields a binder with no layout to
            // inflate.
            this(adViewContainer, -1);
        }

        /**
         * The layout resource ID ad the custom layout to inflate and use for rendering the native ad.
         */
        public Builder(final int layoutResourceId) {
            // Delegates with a null container; for example new Builder(layoutId).build() gives
            // getAdViewContainer() null and getLayoutResourceId() equal to layoutId.
            this(null, layoutResourceId);
        }

        /**
         * Neither argument is checked, so both may be set, or null and -1 may be given together.
         */
        public Builder(final View adViewContainer, final int layoutResourceId) {
            this.adViewContainer = adViewContainer;
            this.layoutResourceId = layoutResourceId;
        }

        /**
         * Each call creates a fresh binder, so the same builder can be changed and reused, but
         * every binder built from it shares the one Bundle reference.
         */
        public QMNativeAdViewBinder build() {
            // Argument order must match the constructor's parameter order exactly; a new field has
            // to be added at the same position in both.
            return new QMNativeAdViewBinder(adViewContainer, layoutResourceId,
                    titleTextViewId, advertiserTextViewId,
                    bodyTextViewId, iconImageViewId, adLogoTextViewId, adLogoViewGroupId,
                    iconContentViewId, starRatingContentViewGroupId, optionsContentViewGroupId,
                    optionsContentFrameLayoutId, mediaContentViewGroupId, mediaContentFrameLayoutId, callToActionButtonId, closeViewId, domainTextViewId, warningTextViewId, templateType, extraBundle);
        }

        /**
         * Setters store the value unchecked and return this for chaining; a later call overwrites
         * an earlier one.
         */
        public Builder setAdLogoTextViewId(final int adLogoTextViewId) {
            this.adLogoTextViewId = adLogoTextViewId;
            return this;
        }

        public Builder setAdLogoViewGroupId(final int adLogoViewGroupId) {
            this.adLogoViewGroupId = adLogoViewGroupId;
            return this;
        }

        public Builder setAdvertiserTextViewId(final int advertiserTextViewId) {
            this.advertiserTextViewId = advertiserTextViewId;
            return this;
        }

        public Builder setBodyTextViewId(final int bodyTextViewId) {
            this.bodyTextViewId = bodyTextViewId;
            return this;
        }

        public Builder setCallToActionButtonId(final int callToActionButtonId) {
            this.callToActionButtonId = callToActionButtonId;
            return this;
        }

        public Builder setCloseViewId(final int closeViewId) {
            this.closeViewId = closeViewId;
            return this;
        }

        public Builder setDomainTextViewId(final int domainTextViewId) {
            this.domainTextViewId = domainTextViewId;
            return this;
        }

        /**
         * Stores the reference, not a copy; null is allowed.
         */
        public Builder setExtraBundle(final Bundle bundle) {
            this.extraBundle = bundle;
            return this;
        }

        public Builder setIconContentViewId(final int iconContentViewId) {
            this.iconContentViewId = iconContentViewId;
            return this;
        }

        public Builder setIconImageViewId(final int iconImageViewId) {
            this.iconImageViewId = iconImageViewId;
            return this;
        }

        public Builder setMediaContentFrameLayoutId(final int mediaContentFrameLayoutId) {
            this.mediaContentFrameLayoutId = mediaContentFrameLayoutId;
            return this;
        }

        public Builder setMediaContentViewGroupId(final int mediaContentViewGroupId) {
            this.mediaContentViewGroupId = mediaContentViewGroupId;
            return this;
        }

        public Builder setOptionsContentFrameLayoutId(final int optionsContentFrameLayoutId) {
            this.optionsContentFrameLayoutId = optionsContentFrameLayoutId;
            return this;
        }

        public Builder setOptionsContentViewGroupId(final int optionsContentViewGroupId) {
            this.optionsContentViewGroupId = optionsContentViewGroupId;
            return this;
        }

        public Builder setStarRatingContentViewGroupId(final int starRatingContentViewGroupId) {
            this.starRatingContentViewGroupId = starRatingContentViewGroupId;
            return this;
        }

        /**
         * Any string, including null, is stored unchanged.
         */
        public Builder setTemplateType(final String templateType) {
            this.templateType = templateType;
            return this;
        }

        public Builder setTitleTextViewId(final int titleTextViewId) {
            this.titleTextViewId = titleTextViewId;
            return this;
        }

        /**
         * Like setCloseViewId and setDomainTextViewId, skipping this setter leaves the value 0.
         */
        public Builder setWarningTextViewId(final int warningTextViewId) {
            this.warningTextViewId = warningTextViewId;
            return this;
        }
    }
}
