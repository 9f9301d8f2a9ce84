/*
 * Builder-style holder for installing or opening a downloaded APK on behalf of an ad. Callers
 * obtain an instance from create, set the context, ad, file path and tag, then call install. If
 * the APK's package is already installed, install launches that app. Otherwise it starts an
 * install activity built by InstallIntentBuilder, with the file path and install type added as
 * extras. performInstall returns false instead of throwing when the intent cannot be built or
 * started.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import installer.InstallIntentBuilder;

import java.io.File;
import java.util.ArrayList;

public class InstallMan {
    public AdsObject adsObject;
    public Context context;
    /**
     * Install type codes passed as the FromType extra. Of the methods here, only installDefault
     * passes one of these constants.
     */
    public final static int INSTALL_TYPE_SILENT = 5;
    public final static int INSTALL_TYPE_ALT = 3;
    public final static int INSTALL_TYPE_DEFAULT = 0;

    public enum InstallManAttr {
        FROM_DOWNLOADED_APK,
    }
    //attrs
    public ArrayList<InstallManAttr> attrs;

    public String sourceTag;
    public String filePath;

    /**
     * Use this instead of the constructor: it initializes attrs, which addAttr needs in order to
     * avoid a NullPointerException.
     */
    public static InstallMan create() {
        InstallMan installMan = new InstallMan();
        installMan.attrs = new ArrayList<>();
        return installMan;
    }

    public InstallMan setSourceTag(@NonNull String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void addAttr(InstallManAttr attr) {
        attrs.add(attr);
    }

    public InstallMan setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public InstallMan setAdsObject(@NonNull AdsObject adsObject) {
        this.adsObject = adsObject;
        return this;
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public InstallMan setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * The download URL the APK came from.
     */
    public String extra;

    public InstallMan setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * True when filePath names an existing APK that the package manager can parse.
     */
    public boolean isInstallable() {
        return context != null && filePath != null && new File(filePath).exists()
                && APKUtils.isInstallableApk(context, filePath);
    }

    public boolean installDefault() {
        return performInstall(INSTALL_TYPE_DEFAULT);
    }

    public boolean install() {
        // Installed state is decided from the APK at filePath, so filePath must be set first.
        if (APKUtils.isApkPackageInstalled(context, filePath)) {//如果已安装，则启动应用程序
            return launchInstalledApp();
        } else {
            //若未安装，则走正常安装流程
            {
                return installDefault();
            }

        }
    }

    /**
     * Reads the package name from the APK file and launches that app. Returns false, without
     * reporting anything, when there is no context, no path or no launch intent. The app-opened
     * event is reported before the activity starts.
     */
    public boolean launchInstalledApp() {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        //读取apk包名
        String apkPkgName = APKUtils.getApkPackageName(context, filePath);
        //判断是否有启动类
        Intent intent = APKUtils.createLaunchIntent(context, apkPkgName);
        if (intent == null) {
            return false;
        }
        AdReporter.reportAppOpened(context, adsObject);
        context.startActivity(intent);
        return true;
    }

    /**
     * Any exception from building or starting the intent, including one caused by a null context,
     * is reported through BugReporter and yields false.
     */
    public boolean performInstall(final int fromType) {
        try {

            Intent localIntent = buildInstallIntent(fromType);
            if (localIntent == null) {
                return false;
            }
            context.startActivity(localIntent);
            return true;
        } catch (Exception exp) {
            exp.printStackTrace();
            BugReporter.reportError(this, "exp_InstallMan_performInstall", exp);
        }
        return false;

    }

    public Intent buildInstallIntent(final int fromType) {
        // This check comes before anything is recorded, so a missing file returns null with no
        // report.
        if (!new File(filePath).exists()) return null;
        AdReporter.recordDownloadStart(adsObject);
        // The cmd, package_path and FromType extras are added on top of the intent built for the
        // ad.
        Intent localIntent = InstallIntentBuilder.buildIntent(context, adsObject, null);
        localIntent.putExtra("cmd", "pminstall");
        localIntent.putExtra("package_path", filePath);
        localIntent.putExtra("FromType", fromType);
        return localIntent;
    }

}
