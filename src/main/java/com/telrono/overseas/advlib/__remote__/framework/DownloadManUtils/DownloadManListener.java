/*
 * Receives download callbacks for one ad download and mirrors them onto a weakly held DownloadBar,
 * an optional ProgressCallback indicator and report events. When a download finishes,
 * onDownloadFinished first checks that the file parses to a package name and reports completion.
 * It then either builds an InstallMan and installs at once (action REPORT_READY_INSTALL) or leaves
 * installation for later. In both paths, startDownloadTask adds one InstallCompleteObserver to the
 * EventBus if the package is not yet installed. Most callbacks catch their exceptions, print them
 * and send them to BugReporter instead of throwing them back to their caller.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.lang.ref.WeakReference;

/**
 * @Description  下载状态: 下载失败，下载完成安装，下载完成not安装，正在下载，暂停，取消,待下载
 */
public class DownloadManListener implements DownloadMan2.DownloadListener2  {

    /**
     * Lets the owner receive the InstallMan once it is built and supply the indicator that
     * progress and the finished state go to; neither is used when the callback itself is null.
     */
    public static interface ProgressCallback {
        void onInstallManSpawned(InstallMan installMan);
        IProgressIndicator getProgressIndicator();
    }

    /**
     * Set at most once by startDownloadTask and never cleared here, so each listener adds at most
     * one observer to the EventBus.
     */
    public InstallCompleteObserver downloadTask;
    protected String targetPackage;
    /**
     * Weak so the listener does not keep a bar alive; every use calls get() and skips the update
     * once the bar has been collected.
     */
    public WeakReference<DownloadBar> viewRef = null;
    protected AdsObject adsObject = null;
    public Context context = null;
    public ProgressCallback progressCallback = null;
    /**
     * Built only in the ready-install branch of onDownloadFinished; until then
     * onNotificationInstallClick does nothing.
     */
    public InstallMan installMan;

    public DownloadManListener(AdsObject adsObject, DownloadBar view, ProgressCallback cb) {
        // Rejects only the case where both are null; a null adsObject is allowed and guarded at
        // each use, and a null view still gets a WeakReference whose get() returns null.
        if (adsObject == null && view == null) {
            throw new NullPointerException(("Arguments cannot be null!"));
        } else {
            this.adsObject = adsObject;
            this.viewRef = new WeakReference<>(view);
            this.context = AppContextUtils.getAppContext();
            progressCallback = cb;
        }
    }


    /**
     * 创建安装监听任务并提交
     */
    public final void startDownloadTask(String downloadedFilename, boolean isRequestInstall) throws NoSuchMaterialException {
        // The ad's declared package takes priority, and the APK file is parsed only when that is
        // empty; without an ad, the file is the only source.
        targetPackage = adsObject != null ? adsObject.getNativeMaterial().app_package : null;
        if (TextUtils.isEmpty(targetPackage)) {
            targetPackage = APKUtils.getApkPackageName(context, downloadedFilename);
        }
        // Once an observer exists, later calls do nothing; if no package could be found, nothing
        // is registered and a later call can try again.
        if (this.downloadTask == null && !TextUtils.isEmpty(this.targetPackage)) {
            InstallCompleteObserver observer = new InstallCompleteObserver();
            observer.adsObjectRef = new WeakReference<>(adsObject);
            // The observer shares the current WeakReference object, so a later bindView that
            // replaces viewRef does not reach an observer already created.
            observer.viewRef = viewRef;
            observer.packageName = targetPackage;
            observer.requestInstall = isRequestInstall;
            this.downloadTask = observer;
            EventBus.getInstance().addObserver(downloadTask);
        }
    }

    public void bindView(DownloadBar newView) {
        // A new bar is taken only after the old one has been collected; while the old bar is alive
        // the call is ignored.
        if (viewRef.get() == null) {
            viewRef = new WeakReference<>(newView);
        }
    }

    @Override
    public void onDownloadQueue() {
    }

    @Override
    public void onCreateConnection() {

    }

    @Override
    public void onProgressChanged(String[] initializationData, long downloadedBytes, long totalBytes) {
        try {
            // Without a callback the method returns before logging or touching the bar, so the
            // DownloadBar only sees progress when a ProgressCallback was given.
            if(null == progressCallback) return;

            // Truncates rather than rounds: 512 of 2048 bytes gives 0.25 * 100 = 25, and 2047 of
            // 2048 gives 99.95, stored as 99.
            int progress = (int) (((float) downloadedBytes / (float) totalBytes) * 100);
            AdxLogger.info("DownloadMan", "filename=\"" + initializationData[0] + "\", target=\"" + initializationData[1] + "\", downloaded_bytes=" + String.valueOf(downloadedBytes) + ", total=" + String.valueOf(totalBytes) + ", percentage=" + progress + "%");

            Bundle bundle = new Bundle();

            if (viewRef != null) {
                DownloadBar t = viewRef.get();
                if (t != null) t.asynchronizeUpdateProgress(1, DownloadMan2.STATUS_RUNNING, progress, bundle);
            }

            IProgressIndicator indicator = progressCallback.getProgressIndicator();
            if(null != indicator) {
                indicator.setProgress(progress);
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
            BugReporter.reportObjectError(this, "exp_ExDPListener_onProgressChanged", String.valueOf(ex.getMessage()), ex);
        }
    }

    @Override
    public void onDownloadFinished(String[] initializationData) {
        AdxLogger.info("DownloadMan", "filename=\"" + initializationData[0] + "\", target=\"" + initializationData[1] + "\", download finished");
        // Stays empty when the array has fewer than four elements, which sends a good file to the
        // branch that does not install.
        String action = "";
        try {
            action = initializationData[3];
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // 检查下载包是否正确，通过检查包名与安装文件
        try {
            // A file that yields no package name counts as a bad download, so the bar is marked
            // intercepted and MSG_PARSING_NAME_ERROR is reported instead of a finish event.
            if (!TextUtils.isEmpty(APKUtils.getApkPackageName(context, initializationData[1]))) { // 获得该安装包的Package名称，即下载完成
                DownloadBar t = this.viewRef != null ? this.viewRef.get() : null;
                // Reads the download time from index 4; an array shorter than five elements throws
                // here, and the outer catch marks the bar intercepted.
                DownloadReporter.reportEvent(adsObject, "REPORT_DOWNLOAD_FINISH", new CollectionBuilders.MapBuilder().append("opt_download_time", initializationData[4]).getMap());
                Bundle bundle = new Bundle();
                if (t != null) {
                    t.asynchronizeUpdateProgress(5, DownloadMan2.STATUS_FINISHED, -235736076, bundle);
                }
                // 检查是否需要安装
                if ("REPORT_READY_INSTALL".equals(action)) {
                    // Built from the file path at index 1 and the extra at index 2, and kept in
                    // installMan so a later notification click can install again.
                    installMan = InstallMan.create().setContext(context.getApplicationContext()).setAdsObject(adsObject).setFilePath(initializationData[1]).setExtra(initializationData[2]);
                    // 尚未安装时开始监听安装结果
                    if( !APKUtils.isApkPackageInstalled( context, initializationData[1] ) ) {
                        // Here the observer gets requestInstall false, while onInstallReady starts
                        // installation directly; the branch without an install passes true.
                        startDownloadTask(initializationData[1], false);
                    }
                    onInstallReady(installMan);
                } else {
                    if( !APKUtils.isApkPackageInstalled( context, initializationData[1] ) ) {
                        startDownloadTask(initializationData[1], true);
                    }
                }
                // Only the two successful branches reach onDownloadEnd; the failure branch and the
                // catch never call it.
                if (adsObject != null) adsObject.onDownloadEnd();
                AdxLogger.info("initDman", "onDownloadEnd");
            } else {
                DownloadBar t = this.viewRef != null ? this.viewRef.get() : null;
                if (t != null) {
                    t.asynchronizeUpdateProgress(4, DownloadMan2.STATUS_INTERCEPTED, 0, null);
                }
                DownloadReporter.reportDownloadError(adsObject, "MSG_PARSING_NAME_ERROR");
            }
        } catch (Exception e) {
            // The nested try means a failure while handling the first exception is reported under
            // its own key instead of escaping.
            try {
                e.printStackTrace();
                DownloadBar t = this.viewRef != null ? this.viewRef.get() : null;
                if (t != null) {
                    t.asynchronizeUpdateProgress(4, DownloadMan2.STATUS_INTERCEPTED, 0, null);
                }
                BugReporter.reportObjectError(this, "exp_ExDPListener_onDownloadFinished", String.valueOf(e.getMessage()), e);
            } catch (Exception ex) {
                ex.printStackTrace();
                BugReporter.reportObjectError(this, "exp_ExDPListener_onDownloadFinished2", String.valueOf(ex.getMessage()), ex);
            }
        }
    }

    @Override
    public void onDownloadCancel() {
        try {
            DownloadBar t = this.viewRef != null ? this.viewRef.get() : null;
            if (t != null) {
                t.asynchronizeUpdateProgress(7, DownloadMan2.STATUS_REMOVED, 0, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BugReporter.reportObjectError(this, "exp_ExDPListener_onDownloadCancel", String.valueOf(ex.getMessage()), ex);
        }
    }

    @Override
    public void onDownloadPause(long curSize, long total) {
        try {
            DownloadBar t = this.viewRef != null? this.viewRef.get() : null;
            if (t != null) {
                t.asynchronizeUpdateProgress(2, DownloadMan2.STATUS_PAUSED, 0, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BugReporter.reportObjectError(this, "exp_ExDPListener_onDownloadPause", String.valueOf(ex.getMessage()), ex);
        }
    }

    @Override
    public void onDownloadInterruptted(String[] initializationData) {
        try {
            AdxLogger.info("DownloadMan", "filename=\"" + initializationData[0] + "\", target=\"" + initializationData[1] + "\", download interruptted");
            // The error reason at index 3 is optional; without it only the bar is updated.
            if(initializationData.length > 3) {
                DownloadReporter.reportDownloadError(this.adsObject, initializationData[3]);
            }
            DownloadBar t = this.viewRef != null? this.viewRef.get() : null;
            if (t != null) {
                t.asynchronizeUpdateProgress(4, DownloadMan2.STATUS_INTERCEPTED, 0, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BugReporter.reportObjectError(this, "exp_ExDPListener_onDownloadInterruptted3", String.valueOf(ex.getMessage()), ex);
        }
    }

    @Override
    public void onTargetApkInstalled() {
        try {
            // Errors here are only printed and not sent to BugReporter.
            DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_INSTALLED");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNotificationInstallClick() {
        if(null != installMan) installMan.install();
    }

    public String getSearchId() {
        // Returns an empty string, not null, when no ad is attached.
        return null == adsObject ? "" : adsObject.getSearchID();
    }


    public void onInstallReady(InstallMan installMan) {
        // install() runs before the callback is told, and the indicator is set to Finished at 100
        // even when installMan is null.
        if(null != installMan) {
            installMan.install();
        }

        if(null != progressCallback) {
            if (installMan != null) {
                progressCallback.onInstallManSpawned(installMan);
            }

            IProgressIndicator indicator = progressCallback.getProgressIndicator();
            if (indicator != null) {
                indicator.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Finished, 100);
            }
        }
    }

}
