/*
 * Receives the download events for one ad from DownloadMan2 and reports finish and interruption
 * through DownloadReporter. It forwards finish, failure and progress as Bundles to an optional
 * WebEventListener. When a finished file parses as an APK, it starts an ApkInstaller unless the
 * callback was built as silent. The notification's install click starts one for the downloader's
 * current path instead. The listener is attached after construction through setListener and is
 * null-checked before each use, so events that arrive before then are only reported, not
 * forwarded.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.callback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.WebEventListener;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadReporter;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import install.ApkInstaller;

/**
 * Ch4ome download callback for handling download events.
 * Reports the download lifecycle of an ad and forwards it to the web listener.
 */
public class DownloadCallback extends DownloadMan2.DownloadListener2.NoOpDownloadListener {
    
    public final AdsObject adsObject;
    public final DownloadMan2 downloader;
    /**
     * Passed only into the Message2 posted at the end of onDownloadFinished, where it identifies
     * which position's download completed.
     */
    public final int position;
    /**
     * Boxed, but unboxed by the negation in onDownloadFinished; when true, a finished APK is not
     * passed to ApkInstaller, while reporting and listener callbacks still run.
     */
    public final Boolean silent;
    public WebEventListener listener;
    
    public DownloadCallback(AdsObject adsObject, DownloadMan2 downloader, int position, boolean silent) {
        this.adsObject = adsObject;
        this.downloader = downloader;
        this.position = position;
        this.silent = silent;
    }
    
    /**
     * Expects info to hold at least five elements: 0 is the file URL, 1 the local path, 2 a URL
     * sent on failure and 4 the download time. A shorter array throws inside the try and is logged
     * and reported. The Message2 for this position is posted after the catch, so it goes out
     * whether the file installed, failed to parse or threw.
     */
    @Override
    public void onDownloadFinished(String[] info) {
        AdsObject adsObject = this.adsObject;
        try {
            Context context = AppContextUtils.getAppContext();
            
            // Report download finish
            DownloadReporter.reportEvent(adsObject, "REPORT_DOWNLOAD_FINISH",
                    new CollectionBuilders.MapBuilder().append("opt_download_time", info[4]).getMap());
            
            // A non-empty package name parsed from the file at info[1] is the test for a usable
            // APK; when parsing yields nothing, the listener gets a failure Bundle and
            // MSG_PARSING_NAME_ERROR is reported instead of installing.
            if (!TextUtils.isEmpty(APKUtils.getApkPackageName(context, info[1]))) {
                if (!silent) {
                    ApkInstaller installer = new ApkInstaller(1);
                    installer.prepare(context, adsObject,
                            adsObject.getSearchID(), info[1]);
                    installer.start();
                }
                if (listener != null) {
                    Bundle pm = new Bundle();
                    pm.putString("package_path", info[1]);
                    pm.putString("search_id", adsObject.getSearchID());

                    // The listener receives the file URL and local path, plus a nested pm_request
                    // Bundle carrying the same path and the ad's search ID.
                    Bundle log = new Bundle();
                    log.putString("fileurl", info[0]);
                    log.putString("localpath", info[1]);
                    log.putBundle("pm_request", pm);

                    listener.onDownloadFileFinish(log);
                }
            } else {
                if (listener != null) {
                    Bundle log = new Bundle();
                    log.putString("url", info[2]);
                    log.putString("fileurl", info[0]);
                    log.putString("localpath", info[1]);
                    listener.onDownloadFileFailed(log);
                }
                DownloadReporter.reportDownloadError(adsObject, "MSG_PARSING_NAME_ERROR");
            }
        } catch (Exception e) {
            AdxLogger.error("Ch4omeLite", "Cannot invoke ADBrowser for package install!");
            e.printStackTrace();
            BugReporter.reportObjectError(this,
                    "exp_Ch4omeLite_onDownloadFinished",
                    e.getMessage(), e);
        }
        // Notify that the download of this position is done
        EventBus.getInstance().post(new Message2(114, position));
    }
    
    @Override
    public void onProgressChanged(String[] info, long soFarBytes, long totalBytes) {
        // Progress is logged as a whole percent, truncated by the int cast; for example 512000 of
        // 2048000 bytes gives 0.25 * 100 = 25%.
        String progressText = new StringBuilder()
                .append("filename=\"").append(info[0]).append("\"")
                .append(", target=\"").append(info[1]).append("\"")
                .append(", downloaded_bytes=").append(soFarBytes)
                .append(", total=").append(totalBytes)
                .append(", percentage=").append((int) ((float) soFarBytes / totalBytes * 100.0F)).append("%")
                .toString();
        AdxLogger.info("Ch4omeLite", progressText);
        if (listener != null) {
            Bundle log = new Bundle();
            log.putString("fileurl", info[0]);
            log.putString("localpath", info[1]);
            log.putLong("filelength", totalBytes);
            log.putLong("downloadbyte", soFarBytes);
            listener.onDownloadFileProgress(log);
        }
    }
    
    @Override
    public void onDownloadInterruptted(String[] info) {
        try {
            // info[3] carries the interruption reason; a null array or one with three or fewer
            // elements skips reporting entirely.
            if (info != null && info.length > 3) {
                DownloadReporter.reportDownloadError(adsObject, info[3]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this,
                    "exp_Ch4omeLite_onDownloadInterruptted",
                    e.getMessage(), e);
        }
    }

    @Override
    public void onNotificationInstallClick() {
        // Installs from the downloader's current path rather than from event data, and does
        // nothing when there is no downloader or that path is empty.
        if (downloader != null) {
            String path = downloader.getCurrentDownloadPath();
            if (!TextUtils.isEmpty(path)) {
                ApkInstaller installer = new ApkInstaller(1);
                installer.prepare(AppContextUtils.getAppContext(), adsObject,
                        adsObject.getSearchID(), path);
                installer.start();
            }
        }
    }

    /**
     * 登记侦听
     */
    public void setListener(WebEventListener listener) {
        this.listener = listener;
    }

}
