package retry;

import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;

/**
 * The give-up step of a show that waited for a refreshed ad: once the retries ran out, the ad
 * held before the refresh is shown instead, or the show fails when that one is gone too.
 */
public final class RetryCallback implements Runnable {
    public final MultiAdObject owner;
    public final String tag;
    public final Object callback;
    public final Runnable show;

    public RetryCallback(MultiAdObject owner, String tag, Object callback, Runnable show) {
        this.owner = owner;
        this.tag = tag;
        this.callback = callback;
        this.show = show;
    }

    @Override
    public void run() {
        if (owner.destroyed) {
            return;
        }
        if (owner.fallbackToStaleAd(tag)) {
            show.run();
        } else {
            owner.notifyShowFailed(callback, "1000004: Ad Show Error, new ad not ready");
        }
    }
}
