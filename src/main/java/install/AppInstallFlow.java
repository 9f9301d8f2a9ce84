package install;

import android.content.Context;
import android.content.Intent;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;

/**
 * One step after an app-download click, prepared by openApp (start the installed app) or
 * installApk (install the downloaded APK through InstallMan; fromType is the install source),
 * then run by start().
 */
public final class AppInstallFlow {
    public final int fromType;
    public Context context;
    public String packageName;
    public InstallMan installMan;

    public AppInstallFlow(int fromType) {
        this.fromType = fromType;
    }

    public void openApp(Context context, AdsObject adsObject, String searchId, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void installApk(Context context, AdsObject adsObject, String searchId, String apkPath) {
        this.context = context;
        this.installMan = InstallMan.create().setContext(context).setAdsObject(adsObject).setFilePath(apkPath);
    }

    /**
     * False when there is nothing to start: no launch intent for the app, or no installer.
     */
    public boolean start() {
        if (packageName != null) {
            Intent intent = APKUtils.createLaunchIntent(context, packageName);
            if (intent == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        }
        return installMan != null && installMan.performInstall(fromType);
    }
}
