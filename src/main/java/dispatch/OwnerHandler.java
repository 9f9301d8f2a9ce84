package dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.PlaybackTickListener;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.TrdPlayerClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Message handler of an owner object. Type 5 (TrdPlayerClient): each tick message hands the
 * client's state and position to its live tick listeners, then ticks again a second later while
 * the client is playing.
 */
public final class OwnerHandler extends Handler {

    public final Object owner;
    public final int type;

    public OwnerHandler(Object owner, Looper looper, int type) {
        super(looper);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        TrdPlayerClient client = (TrdPlayerClient) owner;
        long position = client.getPosition();
        for (Object ref : new ArrayList<Object>(client.tickListeners)) {
            PlaybackTickListener listener = (PlaybackTickListener) ((WeakReference) ref).get();
            if (listener != null) {
                listener.onPlaybackTick(client.getState(), position);
            }
        }
        if (client.isPlaying()) {
            sendEmptyMessageDelayed(msg.what, 1000L);
        }
    }
}
