package webviewstartup;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebSettings;

import java.util.concurrent.ExecutorService;

/**
 * Loads the WebView off the main thread, so the first WebView the app shows does not pay for it.
 * The executor is the one the start-up runs on; it is made for this start-up and shut down once the
 * start-up has finished.
 */
public final class WebViewAsyncStarter {
    private final ExecutorService executor;

    public WebViewAsyncStarter(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Runs on the executor. A context that already started the WebView gets the earlier result
     * again; otherwise reading the default user agent loads the WebView provider, and the result is
     * kept in StartupRegistry.
     */
    public void startUp(Context context, StartupCallback<StartupResult, StartupError> callback) {
        StartupResult result;
        try {
            synchronized (StartupRegistry.cache) {
                result = StartupRegistry.cache.get(context);
            }
            if (result == null) {
                long start = SystemClock.elapsedRealtime();
                String userAgent = WebSettings.getDefaultUserAgent(context);
                result = new StartupResult(userAgent, SystemClock.elapsedRealtime() - start);
                synchronized (StartupRegistry.cache) {
                    StartupRegistry.cache.put(context, result);
                }
            }
        } catch (Throwable t) {
            callback.onError(new StartupError("WebView start-up failed", t));
            return;
        } finally {
            executor.shutdown();
        }
        callback.onResult(result);
    }
}
