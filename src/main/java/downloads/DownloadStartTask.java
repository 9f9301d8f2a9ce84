package downloads;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.DownloadStartListener;

/**
 * Delivers one web download to the DownloadListenerHost the listener was made for.
 */
public final class DownloadStartTask implements Runnable {

    public final DownloadStartListener listener;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String mimeType;
    public final long contentLength;

    public DownloadStartTask(DownloadStartListener listener, String url, String userAgent, String contentDisposition,
                             String mimeType, long contentLength) {
        this.listener = listener;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        ((DownloadListenerHost) listener.target).onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
