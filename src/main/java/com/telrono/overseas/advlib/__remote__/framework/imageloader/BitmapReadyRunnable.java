/*
 * Handles a bitmap found for a request. If there is no bitmap, it shows the placeholder and starts
 * a fetch sized to the target. Otherwise it delivers the bitmap, stores it in the memory cache if
 * that is enabled, and reports the result.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public final class BitmapReadyRunnable implements Runnable {

    public final BitmapPostCallback target;
    public final Bitmap bitmap;

    public BitmapReadyRunnable(BitmapPostCallback target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageLoader2.RequestBuilder builder = target.request;
        if (bitmap == null) {
            // The placeholder stays visible during the fetch; the request's loadCallback receives
            // the result.
            builder.showPlaceholder();
            builder.request.fetch(builder.loadCallback, builder.url, builder.getTargetWidth(), builder.getTargetHeight());
        } else {
            builder.deliverBitmap(bitmap);
            if (builder.memoryCache) {
                builder.imageLoader.memoryCache.put(builder.cacheKey, new SoftReference<>(bitmap));
            }
            if (builder.report) {
                int expireTime = 0;
                // Unlike ImageTargetCallback, this reports with expire time 0, an empty message
                // and a false flag.
                builder.reportResult(expireTime, "", false);
            }
        }
    }

}
