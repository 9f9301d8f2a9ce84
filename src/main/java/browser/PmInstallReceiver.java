package browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.ui.front._imp_adbrowser;

/**
 * Package broadcast of a "pminstall" browser: once a package is added, the install is checked and
 * reported as after the installer returns, and the browser closes.
 */
public final class PmInstallReceiver extends BroadcastReceiver {

    public final _imp_adbrowser browser;

    public PmInstallReceiver(_imp_adbrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        try {
            browser.checkPackageInstalled();
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        }
        browser.verifyInstallState();
        browser.cleanUp();
    }
}
