package callbacks;

import android.graphics.Bitmap;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.DownloadNotification;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ResourceCallback;

/**
 * Puts the loaded app logo on the download notification (type 0) and posts it again.
 */
public final class IconBitmapCallback extends ResourceCallback<Bitmap> {

    public final Object target;
    public final int type;

    public IconBitmapCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        DownloadNotification notification = (DownloadNotification) target;
        if (bitmap != null && notification.notification != null) {
            notification.notification.largeIcon = bitmap;
            notification.refreshNotification();
        }
    }
}
