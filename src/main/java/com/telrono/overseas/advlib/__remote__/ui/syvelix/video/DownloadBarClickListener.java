/*
 * Reports CLICK_DOWNLOAD_BAR for the download dialog's ad. It then forwards the click, together
 * with the stored bar view, to the download listener.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public final class DownloadBarClickListener implements View.OnClickListener {
    public final DownloadActionHost.DownloadClickListener listener;
    public final SyvelixVideoDownloadDialog dialog;
    /**
     * The DownloadBar2 given at construction. It is passed on as the second argument to
     * listener.onClick.
     */
    public final View v;
    public DownloadBarClickListener(SyvelixVideoDownloadDialog dialog, DownloadActionHost.DownloadClickListener listener, DownloadBar2 v) {
        this.dialog = dialog;
        this.listener = listener;
        this.v = v;
    }

    @Override
    public final void onClick(View view) {
        final HashMap<String, String> item = maps.
                MapFactory.of("op1", "CLICK_DOWNLOAD_BAR");
        NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(),
                dialog.adsObject.getTraceRcvBean(), "syvelix_dialog", item);
        // Runs after reportSdkEvent has returned, so the event is sent before any download action
        // starts.
        listener.onClick(view, v);
    }
}
