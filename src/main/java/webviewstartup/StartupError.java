package webviewstartup;

/**
 * A WebView start-up that failed, for example because no WebView is installed; the cause is what
 * loading the WebView threw.
 */
public final class StartupError extends Exception {
    public StartupError(String message, Throwable cause) {
        super(message, cause);
    }
}
