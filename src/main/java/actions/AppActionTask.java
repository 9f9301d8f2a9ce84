package actions;

import android.content.Context;
import android.content.Intent;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;

/**
 * An app action of the landing page, prepared then executed: open an installed app, or install a
 * downloaded APK through InstallMan. fromType is the install source passed on to InstallMan.
 */
public final class AppActionTask {

    public final int fromType;
    public Context context;
    public String packageName;
    public InstallMan installMan;

    public AppActionTask(int fromType) {
        this.fromType = fromType;
    }

    public AppActionTask prepareOpen(Context context, AdsObject adsObject, String searchId, String packageName) {
        this.context = context;
        this.packageName = packageName;
        return this;
    }

    public AppActionTask prepareInstall(Context context, AdsObject adsObject, String searchId, String apkPath) {
        this.context = context;
        this.installMan = InstallMan.create().setContext(context).setAdsObject(adsObject).setFilePath(apkPath);
        return this;
    }

    public boolean execute() {
        if (installMan != null) {
            return installMan.performInstall(fromType);
        }
        Intent intent = APKUtils.createLaunchIntent(context, packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
