package webviewstartup;

/**
 * Receives the outcome of a start-up: exactly one of the two methods is called, on the thread that
 * ran the start-up.
 */
public interface StartupCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E error);
}
