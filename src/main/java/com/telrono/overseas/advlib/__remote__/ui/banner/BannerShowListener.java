/*
 * Reports a banner impression when its VisibilityWatcher signals a show, then unhooks that watcher
 * from the banner layout so no further reports follow. Any exception from reporting or unhooking
 * is swallowed.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

public final class BannerShowListener implements VisibilityWatcher.ShowListener {
    public final AdsObject ad;
    public final _imp_adbanner banner;

    public BannerShowListener(_imp_adbanner banner, AdsObject ad) {
        this.ad = ad;
        this.banner = banner;
    }

    @Override

    public final void onShow() {
        try {
            banner.executeShowReport(ad);
            banner.linearLayout.getViewTreeObserver().removeOnScrollChangedListener(banner.visibilityWatcher);
            // The attach listener was put on the first child, so it can be removed only when a
            // child exists.
            if (banner.linearLayout.getChildCount() > 0) {
                banner.linearLayout.getChildAt(0).removeOnAttachStateChangeListener(banner.visibilityWatcher);
            }
            banner.linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(banner.visibilityWatcher);

        } catch (Throwable e) {

        }


    }
}
