/*
 * Hands a decoded bitmap to a request's callback and, if the ImageView is still tied to the same
 * request, shows it there. The callback is told first, with the bitmap's byte count. The view is
 * updated only while its weak reference still holds it and its tag still equals the request's
 * cache key. A null bitmap for a request that has a view is reported as an error together with the
 * URL.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

public final class BitmapApplyRunnable extends TaskUtils.AsyncTask2 {

    public final ImageLoader2.RequestBuilder request;
    public final Bitmap bitmap;

    public BitmapApplyRunnable(ImageLoader2.RequestBuilder request, Bitmap bitmap) {
        super();
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public final void Run() {
        // The callback is told even when the view has been collected or reused for another image.
        if (CollectionUtils.isNotNull(request.callback) && bitmap != null) {
            request.callback.onResourceReady(bitmap, bitmap.getByteCount());
        }
        
        ImageView view = null;
        if (request.imageViewRef != null) {
            view = request.imageViewRef.get();
        }
        if (view != null && bitmap != null) {
            // Check whether imageView has been assigned another task.
            Object v = view.getTag(424218625);
            // A list cell can bind its view to a new URL before this runs, so a stale result would
            // overwrite the newer image. The tag stored under this key is compared with this
            // request's cache key.
            if (!request.cacheKey.equals(v)) {
                return;
            }
            view.setScaleType(request.scaleType);
            // Clears any placeholder background so the bitmap is not drawn over it.
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setImageBitmap(bitmap);
            if (request.grayImage) {
                ColorMatrix cm = new ColorMatrix();
                // A saturation of 0 removes all colour and leaves the image in grey.
                cm.setSaturation(0);
                view.setColorFilter(new ColorMatrixColorFilter(cm));
            }
        } else if (bitmap == null && request.imageViewRef != null) {
            String url = request.url;
            BugReporter.reportNsdkError(BitmapApplyRunnable.class, "ImageLoader_bitmapError", "url is " + url, new Throwable());
        }
        
    }
}
