/*
 * Handles a click on an app-install ad. If the advertised package can already be started, it opens
 * the app, first trying a deep link when feature "335" is on. Otherwise it moves the ad's
 * DownloadMan2 on to start, pause, resume, restart or install, updates the DownloadBar and reports
 * each step. handleClick first registers an InstallCompleteObserver on the shared EventBus so the
 * client's listener hears when the package gets installed. findDownloadManListener lets repeated
 * clicks reuse the progress listener already attached for the same search ID. buildDownloadMan is
 * a static factory that builds the download manager from the ad material. Exceptions are caught
 * and reported, not thrown.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.BasePresenter;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.ListenerDownloadTask;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadStatusUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadReporter;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.behavior.event.DialogEventTracker;
import com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadTrigger;
import com.telrono.overseas.advlib.__remote__.ui.elements.toaster.ui.ToastTextView;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.IAppDownloadListener;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import install.AppInstallFlow;
import launch.LaunchHint;
import toast.StyledToast;

public class AppDownloadPresenter extends BasePresenter {
    /**
     * Holds the optional confirm dialog weakly. It is reset to null on every dialog attempt, so a
     * dialog left from an earlier click is never shown again.
     */
    public WeakReference dialogRef;
    public String downloadUrl;
    /**
     * Starts as true. On a click that has a DownloadBar it is overwritten by feature "822071". It
     * decides both the status toasts and whether a running download gets paused. Without a bar it
     * keeps its previous value.
     */
    protected boolean pausable = true;
    public final DownloadBar downloadBar;
    public final Context appContext;
    /**
     * Non-null means an install observer was already registered. The field is not cleared when the
     * observer removes itself from the EventBus, so this presenter registers at most one.
     */
    public InstallCompleteObserver downloadObserver;

    public AppDownloadPresenter(Context appContext, DownloadBar downloadBar, String downloadUrl) {
        this.appContext = appContext;
        this.downloadUrl = downloadUrl;
        this.downloadBar = downloadBar;
    }

    /**
     * Returns the first DownloadManListener whose search ID equals this ad's, or null. If the list
     * is non-empty but has no match, it also reports REPORT_DOWNLOAD_START with the current
     * download path. A null or empty list returns null with no report. Needs adsObject to be set
     * already.
     */
    public final DownloadManListener findDownloadManListener(DownloadMan2 dman) {
        DownloadManListener manListener = null;
        List<DownloadMan2.DownloadListener2> listeners = dman.getDownloadProgressListener();
        if (listeners != null && listeners.size() > 0) {
            for (DownloadMan2.DownloadListener2 listener : listeners) {
                if (listener instanceof DownloadManListener) {
                    DownloadManListener mgrLsn = (DownloadManListener) listener;
                    if (mgrLsn.getSearchId().equals(adsObject.getSearchID())) {
                        manListener = mgrLsn;
                        break;
                    }
                }
            }
            if (manListener == null) {
                HashMap<String, String> devDownloadActionMap = new HashMap<>();
                devDownloadActionMap.put("opt_downloadPath", "" + dman.getCurrentDownloadPath());
                DownloadReporter.reportEvent(adsObject, "REPORT_DOWNLOAD_START", devDownloadActionMap);
            }
        }
        return manListener;
    }

    /**
     * Builds a DownloadMan2 with the application context, not a caller's context. It returns null
     * when the material is missing, so callers must check for null.
     */
    public static DownloadMan2 buildDownloadMan(AdsObject adsObject, String downloadUrl) {
        DownloadMan2 downloadMan = null;
        try {
            String downFileName;
            String appName = adsObject.getNativeMaterial().app_name;
            String appMd5 = adsObject.getNativeMaterial().app_md5;
            // Without an app name, UrlUtils derives the file name from the URL, the octet-stream
            // type, a fresh random UUID and the "apk" extension.
            if (TextUtils.isEmpty(appName)) {
                downFileName = UrlUtils.getApkFileName(downloadUrl, "", "application/octet-stream", UUID.randomUUID().toString(), "apk");
            } else {
                // Path separators are replaced so the name stays a single file, e.g. "My/App\\X"
                // becomes "My_App_X.apk".
                downFileName = appName.replace('/', '_').replace('\\', '_') + ".apk";
            }
            // These ad identifiers travel with the download. The "installAttr" value comes from
            // the stash that handleClick sets before installing an already-downloaded APK.
            HashMap customMap = new HashMap<>();
            customMap.put("MAP_KEY_SEARCH_ID", adsObject.getSearchID());
            customMap.put("MAP_KEY_IDEA_ID", adsObject.getIdeaId());
            customMap.put("MAP_KEY_FEATURE_ID", adsObject.getExpFeature());
            customMap.put("MAP_KEY_COIN", adsObject.getNativeMaterial().coin);
            customMap.put("MAP_KEY_COIN_TYPE", adsObject.getCoinType());
            customMap.put("MAP_KEY_ACTIVATION_URL", adsObject.getNativeMaterial().activation_url);
            customMap.put("MAP_KEY_INSTALL_ATTR", adsObject.getStash("installAttr"));
            customMap.put("MAP_KEY_PLAY_TYPE", adsObject.getPlayType());

            // Feature "592054" adds the package name, deep-link URL and market deep-link URL under
            // the auto-open keys.
            if (adsObject.hasExpFeature("592054")) {
                customMap.put("key_auto_open_app_packagename", adsObject.getPackageName());
                customMap.put("key_auto_open_app_dpurl", adsObject.getDpUrl());
                customMap.put("key_auto_open_app_market_url", adsObject.getMarketDpUrl());
            }
            downloadMan = DownloadMan2.builder(AppContextUtils.getAppContext())
                    .fileName(downFileName)
                    .downloadUrl(downloadUrl)
                    .md5(appMd5)
                    .appName(adsObject.getAppName())
                    .customMap(customMap)
                    .packageName(adsObject.getPackageName())
                    .logoUrl(adsObject.getNativeMaterial().app_logo)
                    .downloadKey(adsObject.getDownloadKey(downloadUrl))
                    .build();
        } catch (NoSuchMaterialException nme) {
            nme.printStackTrace();
            // The error is logged and reported, and null is returned.
            BugReporter.reportNsdkError(AppDownloadPresenter.class, "NoSuchMaterialException_AdsObject_initDman",
                    String.valueOf(nme.getMessage()), nme);
        }
        return downloadMan;
    }

    /**
     * Registers at most once. It is skipped when the material has no app_package. Any exception,
     * such as missing material, is swallowed, so a click still goes on without an observer.
     */
    public final void registerInstallObserver() {
        try {
            if (downloadObserver != null || TextUtils.isEmpty(adsObject.getNativeMaterial().app_package)) {
                return;
            }
            String pkgName = adsObject.getPackageName();
            String appName = adsObject.getAppName();
            String downloadKey = adsObject.getDownloadKey();
            SoftReference<IAppDownloadListener> clientListenerRef = adsObject.getClientDownloadListener();
            InstallCompleteObserver observer = new InstallCompleteObserver();
            observer.packageName = pkgName;
            observer.appName = appName;
            observer.downloadKey = downloadKey;
            observer.clientListenerRef = clientListenerRef;
            downloadObserver = observer;
            // The shared EventBus keeps the observer until it sees the install message and removes
            // itself.
            EventBus.getInstance().addObserver(downloadObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on every path that finishes without an exception, including when there is no
     * DownloadMan. Returns false only when an exception was caught and reported.
     */
    @Override
    public boolean handleClick() {
        try {
            // watch for the app being installed
            registerInstallObserver();

            String packageName = adsObject.getPackageName();
            boolean packageExists = !TextUtils.isEmpty(packageName);

            Context context = appContext;

            // First case: the advertised package is already installed and can be started.
            if (packageExists && APKUtils.canStartPackage(context, adsObject.getPackageName())) {
                if (hasFeature("335")) {
                    DeepLinkPresenter deepLinkPresenter = new DeepLinkPresenter(context, adsObject);
                    // If the deep link succeeds, the click is reported as click_deeplink and
                    // nothing else runs.
                    if (deepLinkPresenter.handleClick()) {
                        AdReporter.reportDownloadClick(adsObject, "click_deeplink");
                        return true;
                    }
                }
                AdReporter.reportDownloadClick(adsObject, "click_package_name");
                if (context != null) {
                    // load is called before LaunchHint.message is read. That message is then shown
                    // as a toast through the application context.
                    LaunchHint.load(context);
                    String slotId = LaunchHint.message;
                    ToastUtils.showToast(AppContextUtils.getAppContext(), slotId);
                }
                Intent launchIntent = APKUtils.createLaunchIntent(context, adsObject.getPackageName());
                if (launchIntent != null) {
                    try {
                        AdReporter.reportAppOpened(context, adsObject);
                        if (downloadBar != null) {
                            Bundle data = Bundle.EMPTY;
                            // The bar is set to the finished status before the app's activity
                            // starts.
                            downloadBar.asynchronizeUpdateProgress(6, DownloadMan2.STATUS_FINISHED, -235736076, data);
                        }
                        context.startActivity(launchIntent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // If an InstallMan reports it can install, only the click is reported here.
            if (adsObject.getInstallMan() != null && adsObject.getInstallMan().isInstallable()) {
                AdReporter.reportDownloadClick(adsObject, "click_install");
            } else {
                DownloadTrigger downloadTrigger = null;
                if (downloadBar != null) {
                    downloadTrigger = downloadBar.getDownloadTrigger();
                    // The feature flag sets both this presenter's pausable and the trigger's
                    // canPause.
                    pausable = downloadTrigger.canPause = adsObject.hasExpFeature("822071");
                }
                // Checked again, because this point is also reached when the package name was
                // empty or the earlier launch threw.
                if (APKUtils.canStartPackage(context, adsObject.getPackageName())) {
                    String appName = adsObject.getAppName();
                    // Open the App directly
                    Toast.makeText(context, context.getResources().getString(R.string.qm_oversea_local_already_installed_jumping_app), Toast.LENGTH_SHORT).show();
                    AdReporter.reportAppOpened(context, adsObject);
                    AppInstallFlow uofInst = new AppInstallFlow(1);
                    uofInst.openApp(context, adsObject, adsObject.getSearchID(), adsObject.getPackageName());
                    uofInst.start();
                    AdReporter.reportDownloadClick(adsObject, "click_package_name");
                } else {
                    // Interaction type 1 swaps in the stored landing-page download URL, with "" as
                    // the default. The field keeps the new value for later clicks.
                    if (adsObject.getInteractionType() == 1) {
                        downloadUrl = adsObject.getStash("landpage_download_url", "");
                    }
                    DownloadMan2 dman = adsObject.getDman();
                    if (dman != null) {
                        String newDownloadUrl = downloadUrl;
                        // When the client supplied a download listener, a ListenerDownloadTask
                        // wrapping it is attached to the manager.
                        if (adsObject.getClientDownloadListener() != null) {
                            dman.setDownloadProgressListener(new ListenerDownloadTask(adsObject, adsObject.getClientDownloadListener()));
                        }

                        // Reuses the listener bound to this ad's search ID and rebinds it to the
                        // current bar. Otherwise it creates one that feeds the bar through the
                        // dialog adapter.
                        DownloadManListener manListener = findDownloadManListener(dman);
                        if (manListener == null) {
                            DownloadDialog.DownloadListenerAdapter adapter = new DownloadDialog.DownloadListenerAdapter(downloadBar, adsObject);
                            manListener = new DownloadManListener(adsObject, downloadBar, adapter);
                            dman.setDownloadProgressListener(manListener);
                        } else {
                            // existing listener, bind it to the current view
                            manListener.bindView(downloadBar);
                        }

                        // Reads the package name from the downloaded APK file itself. This covers
                        // an app that is already installed even when the ad's own package check
                        // above failed.
                        String packageNameFromDownloadApk = APKUtils.getApkPackageName(context, dman.getCurrentDownloadPath());
                        if (APKUtils.canStartPackage(context, packageNameFromDownloadApk)) {
                            AdReporter.reportAppOpened(context, adsObject);
                            AppInstallFlow uofInst = new AppInstallFlow(1);
                            uofInst.openApp(context, adsObject, adsObject.getSearchID(), packageNameFromDownloadApk);
                            uofInst.start();
                            if (context != null) {
                                LaunchHint.load(context);
                                String slotId = LaunchHint.message;
                                ToastUtils.showToast(AppContextUtils.getAppContext(), slotId);
                            }
                            AdReporter.reportDownloadClick(adsObject, "click_package_name");
                        } else if (DownloadStatusUtils.isDownloadComplete(adsObject, newDownloadUrl)
                                || dman.isDownloadFinish()) { // completely downloaded, proceed to install
                            Bundle data = Bundle.EMPTY;

                            AdReporter.recordDownloadStart(adsObject);
                            DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_NOT_INSTALLED");
                            // Set before the install flow starts, so the install is marked as
                            // coming from an already-downloaded APK.
                            adsObject.putStash("installAttr", String.valueOf(InstallMan.InstallManAttr.FROM_DOWNLOADED_APK));
                            AppInstallFlow uofInstall = new AppInstallFlow(1);
                            uofInstall.installApk(context, adsObject, adsObject.getSearchID(), dman.getCurrentDownloadPath());
                            uofInstall.start();
                            if (downloadBar != null) {
                                downloadBar.asynchronizeUpdateProgress(5, DownloadMan2.STATUS_FINISHED, -235736076, data);
                            }
                            AdReporter.reportDownloadClick(adsObject, "click_install");
                        } else {
                            // A running download whose trigger can pause treats the click as a
                            // pause, so no dialog is shown. Otherwise a dialog is allowed when
                            // there is no trigger or the trigger asks for one. Example: running
                            // with canPause false and isShowDialog true gives a dialog.
                            boolean canShowDownloadDialog = false;
                            if (dman.getDownloadManStatus() == DownloadMan2.STATUS_RUNNING
                                    && downloadTrigger != null && downloadTrigger.canPause) {
                                canShowDownloadDialog = false;
                            } else if ((downloadTrigger == null || downloadTrigger.isShowDialog())) {
                                canShowDownloadDialog = true;
                            }
                            BaseProgressDialog downloadDialog = null;
                            // show confirm downloadDialog first
                            if (canShowDownloadDialog && adsObject.getInteractionType() == 2) {
                                dialogRef = null;
                                // The dialog is created only under feature "822786" and a themed
                                // context. A failure while creating it leaves dialogRef null, so
                                // nothing is shown.
                                if (hasFeature("822786")) {
                                    try {
                                        if (context instanceof ContextThemeWrapper) {
                                            downloadDialog = new DownloadDialog(context, adsObject);
                                            dialogRef = new WeakReference(downloadDialog);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dialogRef != null) {
                                    downloadDialog = (BaseProgressDialog) dialogRef.get();
                                    if (downloadDialog != null) {
                                        DialogEventTracker.trackDialog(downloadDialog);

                                        // An Activity context must still be alive. Any other
                                        // context must be a ContextThemeWrapper. For example, a
                                        // finishing Activity gets no dialog, but the download
                                        // steps below still run.
                                        if (context instanceof Activity ? AppContextUtils.isActivityAlive((Activity) context)
                                                : context instanceof ContextThemeWrapper) {
                                            AdReporter.reportDownloadClick(adsObject, "click_no_supervisedialog");
                                            downloadDialog.show();
                                        }
                                    }
                                }
                            }
                            // Use Toast to show status
                            if (pausable) {
                                switch (dman.getDownloadManStatus()) {
                                    case DownloadMan2.STATUS_PENDING:
                                    case DownloadMan2.STATUS_PAUSED:
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.qm_oversea_local_start_downloading) + adsObject.getAppName());
                                        break;
                                    case DownloadMan2.STATUS_RUNNING:
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.qm_oversea_downloading) + adsObject.getAppName());
                                        break;
                                }
                            }
                            // The status is read again after the toasts. The transitions below act
                            // on this single value.
                            int downloadManStatus = dman.getDownloadManStatus();
                            // Judging the status
                            if (downloadManStatus == DownloadMan2.STATUS_RUNNING) {
                                // The pause-click event is reported for any running download, even
                                // when pausable is false and no pause follows.
                                DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_PAUSE_CLICK");
                            }
                            // A pending download starts. Its begin-monitor URLs are fired, a long
                            // styled toast is shown unless feature "932704" is on, and the start
                            // is reported.
                            if (downloadManStatus == DownloadMan2.STATUS_PENDING) {
                                dman.startDownload();
                                //report download begin monitor urls
                                List<String> monitorUrls = adsObject.getNativeMaterial().download_begin_monitor;
                                if (monitorUrls.size() > 0) {
                                    NetworkReporter.reportUrlList(monitorUrls);
                                }
                                if (!adsObject.hasExpFeature("932704")) {
                                    String show = context.getResources().getString(R.string.qm_oversea_local_the_app_downloading__);
                                    int toastStyle = StyledToast.style;
                                    ToastTextView view = new ToastTextView(context);
                                    view.setText(show);
                                    Toast toast = new StyledToast(view.getContext());
                                    toast.setView(view);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                HashMap<String, String> devDownloadActionMap = new HashMap<>();
                                devDownloadActionMap.put("opt_downloadPath", "" + dman.getCurrentDownloadPath());
                                DownloadReporter.reportEvent(adsObject, "REPORT_DOWNLOAD_START", devDownloadActionMap);
                                //record download start report
                                AdReporter.reportDownloadClick(adsObject, "click_downloading");
                            } else if (downloadManStatus == DownloadMan2.STATUS_RUNNING && pausable) {
                                // A running, pausable download pauses. The event is reported only
                                // if the manager accepted the pause.
                                if (dman.setPauseState()) {
                                    DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_PAUSE");
                                }
                            } else if (downloadManStatus == DownloadMan2.STATUS_PAUSED) {
                                dman.startDownload();
                                DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_RESUME");
                            } else if (downloadManStatus == DownloadMan2.STATUS_INTERCEPTED) {
                                dman.startDownload();
                            } else if (downloadManStatus == DownloadMan2.STATUS_FINISHED) {
                                // restart the download from scratch
                                dman.abort(true);
                                dman.startDownload();
                            } else if (downloadManStatus == DownloadMan2.STATUS_REMOVED) {
                                dman.startDownload();
                            }
                        }
                        // The ad records the status after the transition, not the status seen at
                        // the start of the click.
                        adsObject.setDownloadStatus(dman.getDownloadManStatus());
                    } else {
                        // With no DownloadMan only an error is logged, and the method still
                        // returns true.
                        AdxLogger.println(Log.ERROR, "oqmc", "DownloadMan not present", new Object[0]);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportNsdkError(AdsObject.class, "exp_AdsObject_doStartDownload", String.valueOf(e.getMessage()), e);
            return false;
        }
    }

    /**
     * Listens on the EventBus for message code 23 whose String payload equals packageName. On a
     * match it calls the client's onInstalled with appName, records the event by downloadKey and
     * unsubscribes. Every notification object is cast to Message2, and the payload of code 23 is
     * cast to String.
     */
    public static class InstallCompleteObserver implements Observer {
        public String packageName;
        public String appName;
        public String downloadKey;
        public SoftReference clientListenerRef;

        @Override
        public void update(Observable observable, Object o) {
            SoftReference listenerRef = clientListenerRef;
            Message2 msg = (Message2) o;
            if (msg.code == 23
                    && ((String) msg.getPayload()).equals(packageName)) {
                // The client listener is held softly and may already be gone. If so, only the
                // recording and unsubscribing happen.
                if (listenerRef != null && listenerRef.get() != null) {
                    IAppDownloadListener clientLsn = (IAppDownloadListener) listenerRef.get();
                    clientLsn.onInstalled(appName);
                }
                AdReporter.recordDownloadStartByKey(downloadKey);
                EventBus.getInstance().removeObserver(this);
            }
        }
    }
}
