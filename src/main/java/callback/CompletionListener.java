package callback;

/**
 * Told once a preload finished, whether it succeeded or failed.
 */
public interface CompletionListener {

    void onComplete();
}
