package install;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;

/**
 * Installs a finished APK download through InstallMan; fromType is the install source.
 */
public final class ApkInstaller {

    public final int fromType;
    public InstallMan installMan;

    public ApkInstaller(int fromType) {
        this.fromType = fromType;
    }

    public void prepare(Context context, AdsObject adsObject, String searchId, String apkPath) {
        installMan = InstallMan.create().setContext(context).setAdsObject(adsObject).setFilePath(apkPath);
    }

    public boolean start() {
        return installMan != null && installMan.performInstall(fromType);
    }
}
