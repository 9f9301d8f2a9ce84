/*
 * Download callbacks for the video button listener, where only finish and notification-install do
 * any work. When a download finishes with at least five params, it asks the parent to install the
 * file named in params[1]. It then reports REPORT_DOWNLOAD_FINISH with params[4] as the download
 * time. A tap on the install notification installs from the downloader's current path.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

import java.util.Map;

public final class DownloadStatusListener implements DownloadMan2.DownloadListener2 {
    public DownloadStatusListener(SyvelixVideoBtnClickListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void onProgressChanged(String[] params, long downloaded, long progress) {
    }

    @Override
    public final void onDownloadPause(long downloaded, long progress) {
    }

    @Override
    public final void onDownloadQueue() {
    }

    @Override
    public final void onDownloadInterruptted(String[] params) {
    }

    @Override
    public final void onDownloadFinished(String[] params) {
        // Indexes 1 and 4 are read. With fewer than five entries, both the install and the report
        // are skipped without any error.
        if (params.length > 4) {
            parent.installApp(params[1], context);
            final Map<String, String> params2 = new CollectionBuilders.MapBuilder<String, String>()
                    .append("opt_download_time", params[4])
                    .getMap();
            SyvelixVideoReporter.reportEventWithParams(context, parent.adsObject, "REPORT_DOWNLOAD_FINISH", params2);
        }
    }

    @Override
    public final void onDownloadCancel() {
    }

    @Override
    public final void onTargetApkInstalled() {
    }

    @Override
    public final void onNotificationInstallClick() {
        final SyvelixVideoBtnClickListener parent = this.parent;
        final DownloadMan2 downloader = parent.downloader;
        // If the parent has no downloader yet, the tap does nothing.
        if (downloader != null) {
            parent.installApp(downloader.getCurrentDownloadPath(), context);
        }
    }

    @Override
    public final void onCreateConnection() {
    }

    /**
     * Supplies installApp, the ad object used for reporting, and the downloader whose path is
     * installed.
     */
    public final SyvelixVideoBtnClickListener parent;
    public final Context context;
}
