package tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a bitmap to the device's image gallery (type 26), optionally recycling it afterwards.
 */
public final class BitmapTask implements Runnable {

    public final Bitmap bitmap;
    public final Context context;
    public final boolean recycle;
    public final int type;

    public BitmapTask(Bitmap bitmap, Context context, boolean recycle, int type) {
        this.bitmap = bitmap;
        this.context = context;
        this.recycle = recycle;
        this.type = type;
    }

    @Override
    public void run() {
        if (bitmap == null || context == null) {
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "img_" + System.currentTimeMillis(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
