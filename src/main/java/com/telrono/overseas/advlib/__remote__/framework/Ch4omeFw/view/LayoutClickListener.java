/*
 * Click handler for an AdLandingLayout whose action is chosen by index: 0 shows the banner, hides
 * syvelixView and reloads the web view; 1 does the same view swap without reloading; any other
 * index reports the click and starts the ad's download into downloadBar, but only when the layout
 * has an adsObject.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.view.View;

public final class LayoutClickListener implements View.OnClickListener {

    public final int index;
    public final AdLandingLayout layout;

    public LayoutClickListener(AdLandingLayout layout, int index) {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            // Both view changes are null-guarded, but reloadPage runs regardless.
            case 0:
                if (null != layout.adBannerView) {
                    layout.adBannerView.setVisibility(View.VISIBLE);
                }
                if (null != layout.syvelixView) {
                    layout.syvelixView.setVisibility(View.GONE);
                }
                layout.webView.reloadPage();
                break;

            case 1:
                if (null != layout.syvelixView) {
                    layout.syvelixView.setVisibility(View.GONE);
                }
                if (null != layout.adBannerView) {
                    layout.adBannerView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                if (null != layout.adsObject) {
                    layout.adsObject.onClickedReport();
                    layout.adsObject.doStartDownload(layout.getContext(), layout.downloadBar);
                }
        }
    }
}
