/*
 * Click handler for the close dialog's download bar. It reports a CLICK_DOWNLOAD_BAR event under
 * syvelix_withdraw_dialog with the ad's trace bean. It then passes the clicked view and the
 * dialog's download bar to the download listener.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public final class DownloadBarClickListener2 implements View.OnClickListener
{

    public final SyvelixVideoCloseDialog dialog;
    public final DownloadActionHost.DownloadClickListener listener;

    public DownloadBarClickListener2(SyvelixVideoCloseDialog ref0, DownloadActionHost.DownloadClickListener ref1)
    {
        dialog = ref0;
        listener = ref1;
    }

    @Override
    public final void onClick(View view)
    {
        HashMap map = maps.MapFactory.mapOf("op1", "CLICK_DOWNLOAD_BAR");
        NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), dialog.adsObject.getTraceRcvBean(), "syvelix_withdraw_dialog", map);
        listener.onClick(view, dialog.downloadBar);
    }
}
