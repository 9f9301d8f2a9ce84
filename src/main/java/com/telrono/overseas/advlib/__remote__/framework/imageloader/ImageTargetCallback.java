/*
 * Receives the outcome of an image load for one request. A Bitmap is delivered to the view and
 * also stored in the memory cache and disk cache when those are enabled. A Movie goes to an
 * ExImageView as an animation; for any other view it is drawn once into a still bitmap. Failures
 * are reported, then posted to the main handler through LoadFailedNotifier. When reporting is
 * enabled, each success or failure also leads to a reportResult call.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.lang.ref.SoftReference;

public final class ImageTargetCallback extends ResourceCallback<Object> {

    public final ImageLoader2.RequestBuilder request;

    public ImageTargetCallback(ImageLoader2.RequestBuilder request) {
        super();
        this.request = request;
    }

    @Override
    public final void onPreLoad(Object resource, byte[] bytes) {
        if (resource instanceof Movie) {
            // Raw GIF bytes are kept on disk only when the target can play animation, that is,
            // when it is an ExImageView.
            if (request.imageViewRef != null && request.imageViewRef.get() instanceof ExImageView && request.diskCache) {
                request.imageLoader.downloader.putBytes(request.cacheKey, bytes);
            }
        }
    }

    @Override
    public final void onResourceReady(Object resource) {
    }

    @Override
    public final void onResourceReady(Object resource, int expireTime) {
        ImageLoader2.RequestBuilder builder = request;
        ImageLoader2 loader = request.imageLoader;
        if (resource instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) resource;
            request.deliverBitmap(bitmap);
            if (request.memoryCache) {
                loader.memoryCache.put(request.cacheKey, new SoftReference<Bitmap>(bitmap));
            }
            if (request.diskCache) {
                loader.downloader.putBitmap(request.cacheKey, bitmap);
            }
        } else if (resource instanceof Movie && request.imageViewRef != null && request.imageViewRef.get() instanceof ExImageView) {
            Movie movie = (Movie) resource;
            // Posted because this callback may run off the main thread, and the view must be
            // changed on the handler's thread.
            ImageLoader2.mainHandler.post(new GifApplyRunnable(builder, movie));
        }  else if (resource instanceof Movie && request.imageViewRef != null && request.imageViewRef.get() != null) {
            Movie movie = (Movie) resource;
            Bitmap bitmap = null;
            try {
                // The bitmap has the movie's own size, and the frame at the movie's current time
                // is drawn from the top-left corner.
                bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                movie.draw(canvas, 0, 0);
                canvas.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                request.deliverBitmap(bitmap);
            }
        }
        // This runs for every resource type, including a Movie that had no live view.
        if (request.report) {
            request.reportResult(expireTime, "", true);
        }
    }

    @Override
    public final void onLoadFailed(Throwable error) {
        // Reads error.getMessage(), so error must not be null.
        String url = request.url;
        BugReporter.reportNsdkError(ImageTargetCallback.class, "ImageLoader_onLoadFailed", "url is " + url + " message:" + error.getMessage(), error);
        ImageLoader2.mainHandler.post(new LoadFailedNotifier(this, error));
        if (request.report) {
            int expireTime = 0;
            request.reportResult(expireTime, error.getMessage(), true);
        }
    }

}
