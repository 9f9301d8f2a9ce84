package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

/**
 * Reads a bitmap from the disk cache on the cache executor (type 0).
 */
public final class BitmapLoadTask implements Callable<Bitmap> {

    public final int type;
    public final ImageCache cache;
    public final String url;

    public BitmapLoadTask(int type, ImageCache cache, String url) {
        this.type = type;
        this.cache = cache;
        this.url = url;
    }

    @Override
    public Bitmap call() {
        return ImageCache.acquireBitmap(cache, url);
    }
}
