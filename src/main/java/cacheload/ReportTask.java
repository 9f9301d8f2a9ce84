package cacheload;

import android.graphics.Bitmap;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageCache;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ResourceCallback;

/**
 * Disk-cache work run on the ImageCache executor. Type 25 reads a bitmap and hands it (or null)
 * to the callback; type 0 stores a bitmap under a key.
 */
public final class ReportTask implements Runnable {

    public final ImageCache cache;
    public final String key;
    public final Object value;
    public final int type;

    public ReportTask(ImageCache cache, String key, Object value, int type) {
        this.cache = cache;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 25) {
            Bitmap bitmap = cache.diskCache == null ? null : ImageCache.acquireBitmap(cache, key);
            ((ResourceCallback<Bitmap>) value).onResourceReady(bitmap);
        } else {
            cache.putBitmap(key, (Bitmap) value);
        }
    }
}
