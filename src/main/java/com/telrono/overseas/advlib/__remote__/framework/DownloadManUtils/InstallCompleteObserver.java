/*
 * EventBus observer that waits for a package-added message (code 23) naming packageName. When
 * requestInstall is set and the ad is still reachable, it reports the install and queues deletion
 * of the package file. In every matching case it moves the linked DownloadBar to the finished
 * state and unregisters itself. Both the view and the ad are held weakly; once both have been
 * collected, the next event simply unregisters the observer.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public final class InstallCompleteObserver implements Observer {
    public WeakReference viewRef;
    public String packageName;
    public boolean requestInstall;
    public WeakReference adsObjectRef;

    @Override
    public final void update(Observable o, Object arg) {
        WeakReference _dbar = viewRef;
        WeakReference _ads = adsObjectRef;
        // Both references must be non-null; only their referents may have been cleared.
        if (_ads.get() == null && _dbar.get() == null) {
            EventBus.getInstance().removeObserver(this);
            return;
        }
        Message2 m = (Message2) arg;
        if (m.code == 23) {
            String msg = (String) m.getPayload();
            // Messages for other packages are ignored and leave the observer registered.
            if (msg.equals(packageName)) {
                if (requestInstall && _ads.get() != null) {
                    DownloadReporter.reportDownloadEvent((AdsObject) _ads.get(), "REPORT_DOWNLOAD_PKGADDED");
                    //删除安装包
                    DownloadStatusUtils.deleteInstallPackage((AdsObject) _ads.get());
                }
                try {
                    DownloadBar d = _dbar != null ? (DownloadBar) _dbar.get() : null;
                    if (d != null) {
                        d.asynchronizeUpdateProgress(6, DownloadMan2.STATUS_FINISHED, -235736076, null);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    BugReporter.reportObjectError(InstallCompleteObserver.this, "exp_ExDPListener_registInstallListener", String.valueOf(exp.getMessage()), exp);
                }
                // Unregistering after a matching message means the observer handles at most one
                // install.
                EventBus.getInstance().removeObserver(InstallCompleteObserver.this);
            }
        }

    }

}
