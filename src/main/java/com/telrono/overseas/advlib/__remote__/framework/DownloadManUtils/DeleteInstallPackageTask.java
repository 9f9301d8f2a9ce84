/*
 * Background task that takes an ad and deletes, from the download storage directory, every regular
 * file whose name contains the ad's app name, logging each deletion. asyncRun always returns null.
 * Any exception raised during the scan is caught and printed rather than propagated.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.io.File;

public final class DeleteInstallPackageTask extends ThreadHelper.BackgroundTask {
    public final AdsObject adsObject;

    public DeleteInstallPackageTask(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    @Override
    public final Object asyncRun() {
        AdsObject adsObject = this.adsObject;
        try {

            // An empty app name would match every file through contains, so the task stops here
            // instead. TextUtils.isEmpty also covers null.
            if (TextUtils.isEmpty(adsObject.getAppName())) return null;
            File sp = DownloadMan2.getStoragePath(AppContextUtils.getAppContext());
            // If the directory is missing, listFiles yields null, and the loop's
            // NullPointerException is caught by the outer handler.
            File[] files = sp.listFiles();
            for (File file : files) {
                // Matching is a substring test, so an app name "Foo" also matches "FooBar.apk".
                if (file.exists() && file.isFile() && file.getName().contains(adsObject.getAppName())) {
                    try {
                        // A logging failure is swallowed so it cannot stop the delete below.
                        AdxLogger.logAll("安装完成后删除安装包:" + file.getAbsolutePath());
                    } catch (Throwable e) {

                    }
                    file.delete();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
