package x1;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Notification builder of the download notification: v holds when/icon/flags, s the custom
 * content view, n the category and q the accent colour; a() builds the notification.
 */
public final class B_2 {

    public final Context context;
    public final String channelId;
    public final Notification v = new Notification();
    public RemoteViews s;
    public String n;
    public int q;

    public B_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Sets or clears a Notification.FLAG_* bit.
     */
    public B_2 c(int flag, boolean on) {
        v.flags = on ? (v.flags | flag) : (v.flags & ~flag);
        return this;
    }

    public Notification a() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setWhen(v.when)
                .setSmallIcon(v.icon)
                .setCustomContentView(s)
                .setCategory(n)
                .setColor(q);
        Notification notification = builder.build();
        notification.flags |= v.flags;
        return notification;
    }
}
