/*
 * Reports CLICK_DOWNLOAD_AREA for the download dialog's ad. It then hands the click to the
 * download listener together with the bar view kept at construction.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public final class DownloadAreaClickListener implements View.OnClickListener {
    public final DownloadActionHost.DownloadClickListener listener;
    public final SyvelixVideoDownloadDialog dialog;
    /**
     * The DownloadBar2 given at construction. It is passed as the second argument so that the
     * listener acts on the bar, not on the clicked area.
     */
    public final View v;
    public DownloadAreaClickListener(SyvelixVideoDownloadDialog dialog, DownloadActionHost.DownloadClickListener listener, DownloadBar2 v) {
        this.dialog = dialog;
        this.listener = listener;
        this.v = v;
    }

    @Override
    public final void onClick(View view) {
        final HashMap<String, String> item = maps.
                MapFactory.of("op1", "CLICK_DOWNLOAD_AREA");
        NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(),
                dialog.adsObject.getTraceRcvBean(), "syvelix_dialog", item);
        // The report is sent first, so it is recorded even if the listener throws.
        listener.onClick(view, v);
    }
}
