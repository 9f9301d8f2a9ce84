package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.NotificationRegistry;

/**
 * The quiet channel the download notifications are posted on (API 26+).
 */
public final class DownloadChannelFactory {

    public static NotificationChannel createChannel() {
        NotificationChannel channel = new NotificationChannel(NotificationRegistry.CHANNEL_ID,
                NotificationRegistry.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setSound(null, null);
        return channel;
    }
}
