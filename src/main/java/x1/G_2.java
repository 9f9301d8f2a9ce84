package x1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts notifications through the system NotificationManager (b).
 */
public final class G_2 {

    public final NotificationManager b;

    public G_2(Context context) {
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(Notification notification, int id) {
        b.notify(null, id, notification);
    }
}
