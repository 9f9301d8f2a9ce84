/*
 * Handles clicks on the syvelix video call-to-action. It first reports the click, using the last
 * touch position when a provider gives one. For interaction type 2 it then opens, installs, waits
 * on or starts a download of the advertised app; for any other type it hands the click to a
 * PresenterChain for deep link or H5 landing. Both paths end with a conversion-click report that
 * carries play progress. getInstance returns one static instance whose downloader is built on the
 * first download click and reused, while packageName and appOpenPending carry state between
 * onClick, installApp and reportOpenAppSuccess.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadStatusUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a single shared instance so every syvelix video button shares one downloader, pending-open
 * flag and package name.
 */
public class SyvelixVideoBtnClickListener implements View.OnClickListener {
    public static SyvelixVideoBtnClickListener sInstance;
    public AdsObject adsObject;
    public DownloadMan2 downloader;
    public String packageName;
    /**
     * Set just before the installed app is launched; reportOpenAppSuccess consumes it once.
     */
    public boolean appOpenPending;
    public AdsObject.PositionProvider positionProvider;
    /**
     * When non-zero, posted on the EventBus as message 31 on every click.
     */
    public int reportType;

    /**
     * Only the first call stores adsObject. Later calls return the same instance, which keeps the
     * first ad even if another adsObject is passed, until resetInstance or destroy clears the
     * static.
     */
    public static SyvelixVideoBtnClickListener getInstance(Context context, AdsObject adsObject) {
        if (sInstance == null) {
            SyvelixVideoBtnClickListener instance = new SyvelixVideoBtnClickListener();
            instance.adsObject = adsObject;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            sInstance = instance;
        }
        return sInstance;
    }

    @Override
    public void onClick(View view) {
        AdsObject adsObject = this.adsObject;
        if (adsObject != null) {
            try {
                // The position is null when no provider is set. A null or empty map selects the
                // plain click report and the raw click URL; otherwise the position-aware report
                // runs and the URL macros are replaced.
                AdsObject.PositionProvider positionProvider = this.positionProvider;
                Map<String, Integer> lastPosition;
                if (positionProvider != null) {
                    lastPosition = positionProvider.getLastPosition(adsObject);
                } else {
                    lastPosition = null;
                }
                if (CollectionUtils.isEmpty(lastPosition)) {
                    adsObject.onClickedReport();
                } else {
                    adsObject.onClickedReportWithPosition(lastPosition);
                }
                if (reportType != 0) {
                    EventBus.getInstance().post(new Message2(31, Integer.valueOf(reportType)));
                }
                Context applicationContext = view.getContext().getApplicationContext();
                // String.valueOf turns a missing tag into "null", which is non-empty, so it is
                // still sent as opt_clickType.
                String clickType = String.valueOf(view.getTag());
                NativeMaterial nativeMaterial = adsObject.native_material;
                // Interaction type 2: download the advertised app
                if (nativeMaterial.interaction_type == 2) {
                    // A package name that is already set, for example by installApp, is kept.
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = adsObject.native_material.app_package;
                    }
                    // Built once per instance, so later clicks query the same download for
                    // isRunning and its path. Its URL carries the position of the first download
                    // click only.
                    if (downloader == null) {
                        HashMap customMap = new HashMap<>();
                        customMap.put("MAP_KEY_SEARCH_ID", adsObject.getSearchID());
                        customMap.put("MAP_KEY_IDEA_ID", adsObject.getIdeaId());
                        customMap.put("MAP_KEY_FEATURE_ID", adsObject.getExpFeature());
                        customMap.put("MAP_KEY_COIN_TYPE", adsObject.getCoinType());
                        customMap.put("MAP_KEY_INSTALL_ATTR", adsObject.getStash("installAttr"));
                        customMap.put("MAP_KEY_PLAY_TYPE", adsObject.getPlayType());
                        String clickUrl = adsObject.native_material.c_url;
                        // When this experiment feature is on, the custom map also carries the
                        // package, deep link and market URL for auto-opening the app.
                        if (adsObject.hasExpFeature("592054")) {
                            customMap.put("key_auto_open_app_packagename", adsObject.getPackageName());
                            customMap.put("key_auto_open_app_dpurl", adsObject.getDpUrl());
                            customMap.put("key_auto_open_app_market_url", adsObject.getMarketDpUrl());
                        }
                        String downloadUrl = !CollectionUtils.isEmpty(lastPosition)
                                ? UrlMacroUtils.replaceMacro(lastPosition, clickUrl)
                                : clickUrl;
                        downloader = DownloadMan2.builder(applicationContext.getApplicationContext())
                                .fileName(adsObject.native_material.app_name + ".apk").downloadUrl(downloadUrl)
                                .md5(adsObject.native_material.app_md5).appName(adsObject.getAppName())
                                .packageName(adsObject.getPackageName()).customMap(customMap)
                                .logoUrl(adsObject.getNativeMaterial().app_logo).downloadKey(adsObject.getDownloadKey())
                                .build();
                        downloader.setDownloadProgressListener(new DownloadStatusListener(this, applicationContext));
                    }
                    // The checks run in order: installed, then open it; file already downloaded,
                    // then install it; download running, then only a toast; otherwise start.
                    // Checking for the installed app first stops a download of an app already
                    // present.
                    if (APKUtils.isAppInstalled(applicationContext, adsObject)) {
                        AdReporter.reportAppOpened(applicationContext, adsObject);
                        String installedPackage = packageName;
                        try {
                            // The flag is set before the launch, so it stays true even if
                            // startActivity throws.
                            appOpenPending = true;
                            applicationContext.startActivity(APKUtils.createLaunchIntent(applicationContext, installedPackage));
                        } catch (Exception e) {
                            e.printStackTrace();
                            BugReporter.reportObjectError(this, "exp_SyvelixVideoBtnClickListener_openApp", e.getMessage(), e);
                        }
                    } else if (DownloadStatusUtils.isDownloadComplete(adsObject, adsObject.native_material.c_url)) {
                        AdReporter.recordDownloadStart(adsObject);
                        SyvelixVideoReporter.reportEvent(applicationContext, adsObject, "REPORT_DOWNLOAD_NOT_INSTALLED");
                        installApp(downloader.getCurrentDownloadPath(), applicationContext);
                    } else if (downloader.isRunning()) {
                        ToastUtils.showToast(applicationContext, adsObject.native_material.app_name
                                + applicationContext.getResources().getString(R.string.qm_oversea_downloading));
                    } else {
                        // The path is read after the download starts. The "" + prefix turns a null
                        // path into the text "null".
                        downloader.startDownload();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("opt_downloadPath", "" + downloader.getCurrentDownloadPath());
                        SyvelixVideoReporter.reportEventWithParams(applicationContext, adsObject, "REPORT_DOWNLOAD_START", params);
                        ToastUtils.showToast(applicationContext, adsObject.native_material.app_name
                                + applicationContext.getResources().getString(R.string.qm_oversea_local_start_downloading));
                    }
                } else {
                    String clickUrl = nativeMaterial.c_url;
                    String targetUrl = !CollectionUtils.isEmpty(lastPosition)
                            ? UrlMacroUtils.replaceMacro(lastPosition, clickUrl)
                            : clickUrl;
                    new PresenterChain.Builder()
                            .addAdsObject(adsObject).addIsPostClickEvent(false).addHandleDeepLink()
                            .addJumpToTargetH5(applicationContext, targetUrl, false).addJumpMiniAppH5().build().onClick(view);
                    // Message 28 is posted after the presenter chain has handled the click.
                    EventBus.getInstance().post(new Message2(28));
                }
                // Runs after both branches. The play time is cast to int, so fractions are
                // dropped.
                SyvelixVideoReporter.reportPlayEvent(applicationContext, adsObject, SyvelixVideoReporter.EVENT_CONVERSION_CLICK,
                        (int) adsObject.getPlayTime(), adsObject.getVideoDuration(), clickType);
            } catch (Exception e) {
                // Any exception stops the remaining steps, including the conversion report, and is
                // sent to BugReporter.
                e.printStackTrace();
                BugReporter.reportObjectError(this, "exp_SyvelixVideoBtnClickListener_onClick", e.getMessage(), e);
            }
        }
    }

    public static void resetInstance() {
        sInstance = null;
    }

    public void setPositionProvider(AdsObject.PositionProvider provider) {
        this.positionProvider = provider;
    }

    public void setReportType(int type) {
        this.reportType = type;
    }

    /**
     * Prefers app_package from the ad. If that is empty, it reads the package name from the APK
     * file, so a later click can find and launch the installed app.
     */
    public void installApp(String apkPath, Context context) {
        try {
            String appPackage = this.adsObject.native_material.app_package;
            this.packageName = appPackage;
            if (TextUtils.isEmpty(appPackage)) {
                this.packageName = APKUtils.getApkPackageName(context, apkPath);
            }
            APKUtils.startIntent(context, APKUtils.getApkInstallIntent(context, apkPath));
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_SyvelixVideoBtnClickListener_installApp", e.getMessage(), e);
        }
    }

    /**
     * Clearing the static makes the next getInstance build a new listener. Dropping the downloader
     * means a new one is built on the next download click.
     */
    public void destroy(Context context) {
        try {
            sInstance = null;
            this.downloader = null;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_SyvelixVideoBtnClickListener_destroy", e.getMessage(), e);
        }
    }

    /**
     * Reports only when the context is a FragmentActivity with the same component as the given
     * activity and a launch is pending. The flag is cleared first, so repeated resumes report
     * once.
     */
    public void reportOpenAppSuccess(Context context, Activity activity) {
        if ((context instanceof FragmentActivity) && ((FragmentActivity) context).getComponentName().toShortString().equals(activity.getComponentName().toShortString()) && this.appOpenPending) {
            this.appOpenPending = false;
            SyvelixVideoReporter.reportEvent(context, this.adsObject, SyvelixVideoReporter.EVENT_OPEN_APP_SUCCESS);
        }
    }
}
