package downloads;

/**
 * A page host that takes web downloads on its own dispatcher (e.g. a worker or UI thread) rather
 * than on the WebView's callback thread.
 */
public abstract class DownloadListenerHost {

    public interface Dispatcher {
        void dispatch(Runnable task);
    }

    public Dispatcher dispatcher;

    public abstract void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
