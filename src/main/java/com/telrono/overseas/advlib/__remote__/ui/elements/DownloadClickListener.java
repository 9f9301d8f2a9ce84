/*
 * Each click builds a new PresenterChain for the item's ad, adding the ad, deep-link handling and
 * a download step bound to the item's context, this DownloadBar2 and the ad's click URL. It then
 * fires the chain with a null view, and no chain is kept between clicks.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

public final class DownloadClickListener implements View.OnClickListener {
    public final EndViewBuilder item;
    public final DownloadBar2 downloadBar;

    public DownloadClickListener(EndViewBuilder item, DownloadBar2 downloadBar) {
        this.item = item;
        this.downloadBar = downloadBar;
    }

    @Override
    public final void onClick(View view) {
        PresenterChain.Builder builder = new PresenterChain.Builder()
                .addAdsObject(this.item.adsObject)
                .addHandleDeepLink();
        builder.addStartDownload(this.item.context, this.downloadBar, this.item.adsObject.getClickUrl())
                .build()
                .onClick(null);
    }
}
