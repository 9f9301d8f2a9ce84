package tasks;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.DownloadNotification;

/**
 * Main-thread follow-up of a download notification (type 28): posts it again so the status bar
 * shows its latest views.
 */
public final class IndexedTask implements Runnable {

    public final Object target;
    public final int type;

    public IndexedTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        ((DownloadNotification) target).refreshNotification();
    }
}
