/*
 * Measures cached bitmaps in kilobytes and records each key's size in the loader's pendingRequests
 * map. When a SoftReference has been cleared, the recorded size is used, so removing an entry
 * subtracts the same amount that adding it counted.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * Sizes entries in kilobytes, remembering the last known size of each key.
 */
public final class BitmapLruCache extends LruCache<String, SoftReference<Bitmap>> {

    public final ImageLoader2 loader;

    public BitmapLruCache(ImageLoader2 loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    public final int sizeOf(String key, SoftReference<Bitmap> value) {
        int size;
        if (value != null && value.get() != null) {
            // For example, a 100x100 ARGB_8888 bitmap is 40000 bytes, which gives 39 after integer
            // division.
            size = value.get().getByteCount() / 1024;
            loader.pendingRequests.put(key, size);
        } else if (loader.pendingRequests.containsKey(key)) {
            size = (Integer) loader.pendingRequests.get(key);
        } else {
            // Used for a cleared reference with no recorded size; LruCache's default counts it as
            // 1.
            size = super.sizeOf(key, value);
        }
        return size;
    }
}
