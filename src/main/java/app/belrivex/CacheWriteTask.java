package app.belrivex;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;

/**
 * Downloads sourceUrl into the given cache. Every variant value, including unknown ones, runs the
 * same preload call.
 */
public final class CacheWriteTask implements Runnable {

    public final int variant;
    public final CacheProxyManager cache;
    public final String sourceUrl;

    public CacheWriteTask(CacheProxyManager cache, String sourceUrl, int variant) {
        this.variant = variant;
        this.cache = cache;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void run() {
        switch (variant) {
            case 0:
                CacheProxyManager.downloadPreload(cache, sourceUrl);
                return;
            default:
                CacheProxyManager.downloadPreload(cache, sourceUrl);
                return;
        }
    }
}
