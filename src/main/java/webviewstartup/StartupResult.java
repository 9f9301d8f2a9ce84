package webviewstartup;

/**
 * What a finished WebView start-up reports: the user agent of the loaded WebView and how long loading
 * it took.
 */
public final class StartupResult {
    public final String userAgent;
    public final long durationMillis;

    public StartupResult(String userAgent, long durationMillis) {
        this.userAgent = userAgent;
        this.durationMillis = durationMillis;
    }
}
