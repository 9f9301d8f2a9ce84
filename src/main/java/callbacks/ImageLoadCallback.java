package callbacks;

import android.graphics.Bitmap;

/**
 * Result of ImageLoaderApi.load: the decoded bitmap, or the failure.
 */
public interface ImageLoadCallback {
    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed(Throwable error);
}
