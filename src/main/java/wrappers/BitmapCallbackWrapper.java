package wrappers;

import android.graphics.Bitmap;

import callbacks.ImageLoadCallback;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageRequest;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ResourceCallback;

/**
 * Hands a loaded bitmap on: type 1 to an ImageLoadCallback, type 2 to the callback of an
 * ImageRequest built with asBitmap.
 */
public final class BitmapCallbackWrapper extends ResourceCallback<Bitmap> {

    public final Object target;
    public final int type;

    public BitmapCallbackWrapper(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        if (type == 1) {
            ((ImageLoadCallback) target).onLoadSuccess(resource);
        } else {
            ResourceCallback<Bitmap> callback = ((ImageRequest) target).getCallback();
            if (callback != null) {
                callback.onResourceReady(resource);
            }
        }
    }

    @Override
    public void onLoadFailed(Throwable error) {
        if (type == 1) {
            ((ImageLoadCallback) target).onLoadFailed(error);
        } else {
            ResourceCallback<Bitmap> callback = ((ImageRequest) target).getCallback();
            if (callback != null) {
                callback.onLoadFailed(error);
            }
        }
    }
}
