/*
 * Turns download messages carrying an AdLandingLayout in msg.obj into progress updates. One
 * message code marks a finished download and the other reports byte progress; each goes to the
 * layout's own progress display when expFeatureEnabled is set, otherwise to superviseDialog. Any
 * exception is reported through BugReporter and printed, and unknown codes are ignored.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.LandingPageView;
import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

public final class LayoutMessageHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        AdLandingLayout landingPageView = (AdLandingLayout) msg.obj;
        Bundle bundle = msg.getData();
        try {
            switch (msg.what) {
                case -67372037:
                    // The apk path sits inside a nested pm_request bundle; if that bundle is
                    // absent the path stays null.
                    Bundle downloadSuccessBundle = bundle.getBundle("pm_request");
                    String apkPath = null;
                    if (downloadSuccessBundle != null) {
                        apkPath = downloadSuccessBundle.getString("package_path");
                    }
                    if (landingPageView.expFeatureEnabled) {
                        landingPageView.updateProgress(IProgressIndicator.ProgressIndicatorState.Finished, 100.0F);
                        // The package name is read from the apk file and given to downloadBar only
                        // when a path exists.
                        if (!TextUtils.isEmpty(apkPath)) {
                            String packageName = APKUtils.getApkPackageName(landingPageView.getContext(), apkPath);
                            if (landingPageView.downloadBar != null) {
                                landingPageView.downloadBar.setPackageName(packageName);
                            }
                        }
                    } else {
                        if (landingPageView.superviseDialog != null) {
                            landingPageView.superviseDialog.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Finished, 100.0F);
                        }
                    }
                    break;
                case -21846:
                    if (bundle != null && landingPageView != null) {
                        long fileLength = bundle.getLong("filelength");
                        long currentLength = bundle.getLong("downloadbyte");
                        // A zero total length skips the update, which also avoids dividing by
                        // zero.
                        if (fileLength != 0L) {
                            // Integer math truncates before the cast: 1 of 3 bytes gives 100/3 =
                            // 33, and 512 of 2048 gives 25, so percentages are whole numbers.
                            float percent = (float) (currentLength * 100L / fileLength);
                            if (landingPageView.expFeatureEnabled) {
                                landingPageView.updateProgress(IProgressIndicator.ProgressIndicatorState.Running, (float) percent);
                            } else {
                                if (landingPageView.superviseDialog != null) {
                                    landingPageView.superviseDialog.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Running, (float) percent);
                                }
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // The error is filed under the LandingPageView class with a fixed tag, and
            // String.valueOf turns a missing message into the text null instead of failing.
            BugReporter.reportNsdkError(LandingPageView.class, "exp_Ch4ome_handleMessage", String.valueOf(e.getMessage()), e);
            e.printStackTrace();
        }
    }
}
