/*
 * Runs the logic of an activity that is handed to it through doWhenReflect. Depending on the "cmd"
 * extra, it launches an already-installed app ("pmlaunch"), passes a downloaded APK to the system
 * installer ("pminstall"), or shows an ad landing page in a web view. doWhenReflect first stores
 * the activity, start time, command and an AdsObject rebuilt from the intent, and every later
 * method reads that shared state, so it must run first. The installer's result comes back through
 * onActivityResultRef, which checks the install, reports the outcome and finishes the activity.
 * onResume and onPause forward to the web view controller, and onKeyEvent reports whether the page
 * can go back.
 */
package com.telrono.overseas.advlib.__remote__.ui.front;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.thinkingdata.analytics.D_2;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.LandingPageHost;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.LandingPageView;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.ScrollableLandingView;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadReporter;
import com.telrono.overseas.advlib.__remote__.utils.GzipBuffers;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import browser.BrowserLifecycleCallbacks;
import browser.PmInstallReceiver;

public class _imp_adbrowser {

    public static final String TAG = _imp_adbrowser.class.getSimpleName();
    /**
     * Null until startCh4omeLite builds the landing view. onKeyEvent returns false while it is
     * null.
     */
    public LinearLayout ch4omeView = null;
    public Activity activity = null;
    /**
     * Filled in the "pminstall" branch. checkPackageInstalled later reads its "package_path".
     */
    public final Bundle installExtras = new Bundle();
    public AdsObject adsObject = null;
    /**
     * Guard so the install receiver is unregistered at most once, however often cleanUp runs.
     */
    public boolean receiverUnregistered;

    /**
     * Set from the ad's native material in the "pminstall" branch. verifyInstallState returns
     * early while it is empty.
     */
    public String packageName = "";
    public String appSignature = "";
    /**
     * Stamped in doWhenReflect. checkPackageInstalled compares against it to spot a return within
     * 1000 ms.
     */
    public long startTime = 0;
    public boolean autoDownload = false;
    /**
     * Copied from the intent's "cmd" extra. It selects the branch in doWhenReflect and decides
     * whether unregisterInstallReceiver does anything.
     */
    public String cmd;
    public static final String ACTIVITY_RESUME = "onResume";
    public static final String ACTIVITY_PAUSE = "onPause";

    public boolean finished = false;
    public Bundle savedState;

    /**
     * Built with this instance. unregisterInstallReceiver detaches it only for the "pminstall"
     * command.
     */
    public final PmInstallReceiver pmInstallReceiver = new PmInstallReceiver(this);

    /**
     * Assigned in startCh4omeLite. While it is null, the lifecycle forwards and close do nothing.
     */
    public AdWebView landPageController;

    public _imp_adbrowser() {
    }


    /**
     * 检查目标包是否成功安装
     *
     * @throws NoSuchMaterialException
     */
    public final void checkPackageInstalled() throws NoSuchMaterialException {
        // Requires doWhenReflect to have set activity and adsObject first. If getNativeMaterial
        // throws NoSuchMaterialException, the exception propagates to onActivityResultRef.
        String packePath = installExtras.getString("package_path");
        String packageName = adsObject.getNativeMaterial().app_package;
        // The package counts as installed if it can be started directly. Only when it can't, and a
        // path was stored, is launchPackageOrFallback tried as a second check.
        if (APKUtils.canStartPackage(activity.getApplicationContext(), packageName) || ((!TextUtils.isEmpty(packePath)) && (APKUtils.launchPackageOrFallback(activity.getApplicationContext(), packePath, packageName)))) {
            AdxLogger.info("ADBrowser", "Yay! This package was installed!");
            DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_INSTALLED");
            ThreadHelper.post2(new D_2(this, 20));

        } else {
            AdxLogger.info("ADBrowser", "Boo! This package was not installed...");
            // Measures the time since doWhenReflect. For example, with startTime 10,000 and a
            // current time of 10,600, the gap is 600 ms and RETURN_IN_MEANTIME is reported. A gap
            // of 1,200 ms reports REPORT_DOWNLOAD_INSTABORT instead.
            if (System.currentTimeMillis() - startTime < 1000) {
                DownloadReporter.reportDownloadEvent(adsObject, "RETURN_IN_MEANTIME");
                AdxLogger.info("ADBrowser", "We'd detect that user turns back in 1 seconds, did the OS banned us?");
            } else
                DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_INSTABORT");
        }
    }

    public final void verifyInstallState() {
        // The guards are ordered so that a null activity or adsObject returns before anything
        // dereferences it. The experiment flag, package name, autoDownload and application context
        // are checked next.
        if (activity == null) return;
        if (adsObject == null) return;
        if (!adsObject.hasExpFeature("335")) {
            return;
        }

        if (TextUtils.isEmpty(this.packageName) || !autoDownload) return;
        if (activity.getApplicationContext() == null) return;

        String packageName = this.packageName;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }


    }


    public final void unregisterInstallReceiver() {
        try {
            // Acts only for the "pminstall" command. The flag is set before the call, so a failing
            // unregister is not retried. Any Throwable, including one from a null activity, is
            // caught and printed.
            if ("pminstall".equals(cmd)) {
                if (!receiverUnregistered) {
                    receiverUnregistered = true;
                    activity.unregisterReceiver(pmInstallReceiver);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void close() {
        // The page is closed only when an ad is present and it lacks the "680868" experiment flag.
        if (adsObject != null && !adsObject.hasExpFeature("680868")) {
            if (landPageController != null) {
                landPageController.closePage();
            }
        }
    }

    public void cleanUp() {
        // Detaches the receiver before finishing. A null activity throws NullPointerException
        // here, and nothing here catches it.
        unregisterInstallReceiver();
        activity.finish();
    }

    public void singleReport(String eventId, String optKey, String value) {

    }

    /**
     * Reads the "dmstring" extra, Base64-decodes it, and gunzips it if it carries a gzip header.
     * It then builds a String with the platform default charset and parses that as JSON. Never
     * returns null: an empty extra, a null parse result or any exception gives a fresh AdsObject,
     * and exceptions are also reported. If the decoded bytes are empty, the raw Base64 text is
     * parsed unchanged.
     */
    public AdsObject decodeDataModelFromDmString(Activity intent) {
        try {
            AdsObject model = null;
            String dmstring = intent.getIntent().getStringExtra("dmstring");
            if (!TextUtils.isEmpty(dmstring)) {
                byte[] bin = android.util.Base64.decode(dmstring, Base64.DEFAULT);
                if (!EmptyUtils.isEmptyArray(bin)) {
                    if (GzipBuffers.isGzip(bin)) {
                        bin = new GzipBuffers.GzipInputBuffer(bin).toByteArray();
                    }
                    dmstring = new String(bin);
                }
                model = JsonParser.parseObjectFromString(dmstring, AdsObject.class);
            }
            return model == null ? new AdsObject() : model;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportClassError(_imp_adbrowser.class, "exp_imp_adbrowser_decodeDataModelFromDmString", e);
        }
        return new AdsObject();
    }

    public void doWhenReflect(Activity intent) {
        AdxLogger.debug(TAG, " doWhenReflect single params");
        // Passing null saved state means the restarted-activity check in the "pminstall" branch
        // never fires on this path.
        doWhenReflect(intent, null);
    }

    public void doWhenReflect(Activity intent, Bundle savedInstanceState) {
        AdxLogger.debug(TAG, " doWhenReflect ");

        this.savedState = savedInstanceState;
        Application application = intent.getApplication();
        if (application != null)
            application.registerActivityLifecycleCallbacks(new BrowserLifecycleCallbacks(this,intent,application));
        // Stamped before any branch so the 1000 ms check in checkPackageInstalled measures from
        // the activity's start.
        this.startTime = System.currentTimeMillis();
        activity = intent;
        Intent intentObj = intent.getIntent();
        cmd = intentObj.getStringExtra("cmd");
        String searchId = intentObj.getStringExtra("iclicashsid");
        String playType = intentObj.getStringExtra("playType");
        Serializable binderDataModel = intentObj.getSerializableExtra("datamodel");
        AdsObject adsObject;
        // A serializable "datamodel" extra takes priority. Only when it is absent is the encoded
        // "dmstring" decoded.
        if (binderDataModel == null) {
            adsObject = decodeDataModelFromDmString(intent);
            AdxLogger.debug(TAG, "doWhenReflect adsObject => " + (adsObject == null ? "" : adsObject.toString()));
        } else {
            adsObject = AdsObject.fromBinderHappy(binderDataModel);
        }

        boolean isAutoDownload = intentObj.getBooleanExtra("isAutoDownload", true);
        boolean isJumpToMore = intentObj.getBooleanExtra("isJumpToMore", false);

        // The URL comes from the intent action, then the data URI. The ad's click URL is used only
        // when the result is empty or the literal "undefined" and the ad actually has a click URL.
        String url = intentObj.getAction();
        if (url == null)
            url = intentObj.getData() == null ? null : intentObj.getData().toString();
        if ((TextUtils.isEmpty(url) || "undefined".equals(url)) && !TextUtils.isEmpty(adsObject.getClickUrl())) {
            url = adsObject.getClickUrl();
        }

        // An intent search id fills only a missing one and never replaces an existing value.
        if (TextUtils.isEmpty(adsObject.getSearchID()) && !TextUtils.isEmpty(searchId)) {
            adsObject.setSearchID(searchId);
        }
        adsObject.setPlayType(playType);

        adsObject.putStash("isJumpToMore", isJumpToMore);
        adsObject.setmHaveClicked(intentObj.getBooleanExtra("mHaveClicked", false));
        // Stored before the command branches so the installer result, lifecycle and close calls
        // all see the same ad.
        this.adsObject = adsObject;
        adsObject.getExpFeature();

        String launchPkg = activity.getIntent().getStringExtra("pm_launch_pkg_name");
        // Launches the named package only when it is not "none" and can be started. Otherwise it
        // logs an error. Either way the activity finishes and no landing page is shown.
        if ("pmlaunch".equals(cmd) && !TextUtils.isEmpty(launchPkg)) {
            AdxLogger.info("ADBrowser", "Apply launch target package \"" + launchPkg + "\"");

            Intent launchIntent = null;
            if (!launchPkg.equals("none") && APKUtils.canStartPackage(AppContextUtils.getAppContext(), launchPkg)) {
                AdxLogger.info("ADBrowser", "The package \"" + launchPkg + "\" were currently installed, perform launch app instead of invoke package installer");
                launchIntent = APKUtils.createLaunchIntent(AppContextUtils.getAppContext(), launchPkg);
            }

            if (launchIntent != null) {
                activity.startActivity(launchIntent);
            } else {
                AdxLogger.error("ADBrowser", "\"" + launchPkg + "\" is not install / no activity present, failed to start it's entry activity!");
            }
            activity.finish();
            return;
        }

        final Bundle extra = installExtras;
        try {
            if ("pminstall".equals(cmd)) {

                // A non-null savedState means the activity was recreated. If the ad's package is
                // already startable, the activity cleans up instead of starting the installer
                // again.
                if (this.savedState != null && APKUtils.canStartPackage(intent,adsObject.getPackageName()))
                {
                    AdxLogger.debug(TAG,"activity error destroy and package has exit");
                    this.cleanUp();
                    return;
                }

                // Makes the host window fully transparent while the system installer is in front.
                activity.getWindow().getAttributes().alpha = 0;

                String path = activity.getIntent().getStringExtra("package_path");
                adsObject.getExpFeature();
                packageName = adsObject.getNativeMaterial().app_package;
                extra.putString("package_path", path);
                extra.putString("search_id", adsObject.getSearchID());
                extra.putString("appmd5", adsObject.getNativeMaterial().app_md5);

                // File.length() returns 0 for a missing file, so a missing path takes the failure
                // branch. A null path makes new File throw NullPointerException, which the generic
                // handler below reports before finishing.
                if (new File(path).length() > 0) {
                    AdxLogger.info("ADBrowser", "ADBrowser requests for package install, path=\"" + Uri.parse(path) + "\"");
                    // Stores whatever getApkPackageName returns for this file.
                    appSignature = APKUtils.getApkPackageName(activity, path);
                    // Uses REQUEST_APKINSTALL_RESULT so the installer's outcome arrives in
                    // onActivityResultRef.
                    APKUtils.startInstallForResult(intent, path, REQUEST_APKINSTALL_RESULT, this.adsObject != null && this.adsObject.hasExpFeature("932704"));
                    if (adsObject.getNativeMaterial().installation_begin_monitor.size() > 0) {
                        NetworkReporter.reportUrlList(adsObject.getNativeMaterial().installation_begin_monitor);
                    }
                    DownloadReporter.reportDownloadEvent(this.adsObject, "REPORT_DOWNLOAD_LAUNCH_SYSTTEM_INSTALLER");
                } else {
                    HashMap<String, String> opt = new HashMap<>();
                    opt.put("opt_package_path", path + "");
                    DownloadReporter.reportEvent(this.adsObject, "REPORT_DOWNLOAD_LAUNCH_SYSTEM_INSTALLER_FAIL", opt);
                    AdxLogger.error("ADBrowser", "Sorry, the package file \"" + path + "\" doesn't exists ...");
                    activity.finish();
                }
                return;
            }

        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
            activity.finish();
            return;
        } catch (Exception e) {
            BugReporter.reportNsdkError(_imp_adbrowser.class, "exp_imp_adbrowser_pmInstall", e.getMessage() + "", e);
            activity.finish();
            return;
        }

        // Reached for any other command, including a null one.
        startCh4omeLite(intent, adsObject, url, isAutoDownload);
    }

    public void onResume() {
        if (landPageController != null) {
            landPageController.onLifecycleEvent(ACTIVITY_RESUME);
        }
    }

    public void onPause() {
        if (landPageController != null) {
            landPageController.onLifecycleEvent(ACTIVITY_PAUSE);
        }
    }

    public void startCh4omeLite(Activity activity, AdsObject target, String url, boolean is_auto_download) {
        String videoUrl = activity.getIntent().getStringExtra("video_url");
        long p_time = activity.getIntent().getLongExtra("play_time", 0);
        // With no "clickTime" extra, the current time is used. The value is written to the
        // adsObject field, not to target.
        long clickTime = activity.getIntent().getLongExtra("clickTime", System.currentTimeMillis());
        adsObject.mClickTime = clickTime;
        int mHeight = 0, mWidth = 0;
        // If reading the material fails, height and width both stay 0, so the
        // height-greater-than-width test below is false.
        try {
            NativeMaterial nativeMaterial = target.getNativeMaterial();
            mHeight = nativeMaterial.height;
            mWidth = nativeMaterial.width;
        } catch (Exception e) {

        }
        //报告着陆页初始化时间
        long startInitTime = System.currentTimeMillis();
        // Uses LandingPageView when there is no video URL, when the "207" flag is set, or when the
        // material is taller than wide. For example, with a video URL, height 1280 and width 720,
        // LandingPageView is chosen. Only a video ad that is not taller than wide and lacks the
        // flag gets ScrollableLandingView.
        if (TextUtils.isEmpty(videoUrl) || target.hasExpFeature("207") || mHeight > mWidth) {
            ch4omeView = new LandingPageView(this.activity, target);

        } else {
            ch4omeView = new ScrollableLandingView(this.activity, target);
        }
        // Reports how long building the view took, in milliseconds, as opt_block_time.
        NetworkReporter.reportEvent(this.activity, adsObject.getTraceRcvBean(), "nsdkdelay", new CollectionBuilders.MapBuilder().append("op1", "REPORT_LANDPAGE_INIT_WEBVIEW").append("opt_block_time", String.valueOf((System.currentTimeMillis() - startInitTime))).getMap());
        ((LandingPageHost) ch4omeView).setActivity(activity);
        // The controller comes from the host after setActivity. It is prepared and bound to the ad
        // before the URL loads.
        landPageController = ((LandingPageHost) ch4omeView).getWebViewObject();
        landPageController.prepare();
        landPageController.bindAdsObject(target);
        landPageController.loadUrl(url, "REPORT_LANDPAGE_BEFORE_USING_WEBVIEW", "NONE");

        FrameLayout frameLayout = new FrameLayout(this.activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(((LandingPageHost) ch4omeView).getViewGroup(), layoutParams);
        activity.setContentView(frameLayout);
        Bundle param = new Bundle();
        param.putString("video_url", videoUrl);
        param.putString("weburl", url);
        param.putLong("play_time", p_time);


        ((LandingPageHost) ch4omeView).loadWithArgs(param);
        // An automatic download starts only when "from" is not "deeplink", the interaction type is
        // 2, c_url is non-empty, the "100148" flag is set, and is_auto_download is true.
        // is_auto_download defaults to true when the extra is absent.
        String openType = activity.getIntent().getStringExtra("from");
        if (TextUtils.equals(openType, "deeplink")) {

        } else {
            if (target != null && target.getInteractionType() == 2) {
                NativeMaterial nativeMaterial = target.native_material;
                if (nativeMaterial != null && !TextUtils.isEmpty(nativeMaterial.c_url)) {
                    if (target.hasExpFeature("100148") && is_auto_download) {
                        ((LandingPageHost) ch4omeView).getWebViewObject().startDownload(target.native_material.c_url);
                    }
                }
            }
        }
    }


    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Before startCh4omeLite has run, no key is claimed.
        if (ch4omeView == null) {
            AdxLogger.error("ADBrowser", "Ch4ome is not currently present");
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // For the back key, returns whatever canGoBack reports. All other keys return
                // false.
                return ((LandingPageHost) ch4omeView).canGoBack();
            default:
                return false;
        }
    }


    /**
     * Request codes that onActivityResultRef matches to tell the installer's result from the
     * browser download's.
     */
    public static final int REQUEST_SYSBROWSER_DOWN = 61453;
    public static final int REQUEST_APKINSTALL_RESULT = 64222;

    public void onActivityResultRef(int requestCode, int resultCode, Intent data) {
        try {
            // The install check, state check and cleanup run in that order. If
            // checkPackageInstalled throws, the later two are skipped and the activity stays open.
            if (requestCode == REQUEST_APKINSTALL_RESULT) {
                this.checkPackageInstalled();
                this.verifyInstallState();
                this.cleanUp();
                return;
            }

            // The browser download result only cleans up. Any other request code is ignored.
            if (requestCode == REQUEST_SYSBROWSER_DOWN) {
                this.cleanUp();
                return;
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_imp_adbrowser_onActivityResultRef", e.getMessage() + "", e);
        }
    }


    public void whenPermDialogReturns(int requestCode, String[] permissions, int[] grantResults) {
    }

}
