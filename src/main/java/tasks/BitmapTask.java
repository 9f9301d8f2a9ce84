package tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.IOException;

import callbacks.ImageLoadCallback;

/**
 * Saves a bitmap to the device's image gallery (type 26), tells the callback how it went, and
 * optionally recycles the bitmap afterwards.
 */
public final class BitmapTask implements Runnable {

    public final Bitmap bitmap;
    public final Context context;
    public final boolean recycle;
    public final int type;
    public final ImageLoadCallback callback;

    public BitmapTask(Bitmap bitmap, Context context, boolean recycle, int type, ImageLoadCallback callback) {
        this.bitmap = bitmap;
        this.context = context;
        this.recycle = recycle;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (bitmap == null || context == null) {
            return;
        }
        try {
            // insertImage answers null when the gallery did not take the image.
            if (MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "img_" + System.currentTimeMillis(), null) == null) {
                throw new IOException("image not saved");
            }
            if (callback != null) {
                callback.onLoadSuccess(bitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLoadFailed(e);
            }
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
