/*
 * Defers delivering one string to a Flutter event sink until the Runnable runs. Kind 0 sends the
 * string wrapped in a one-entry map, and other kinds send it bare.
 */
package app.dispatch;

import io.flutter.plugin.common.EventChannel.EventSink;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final EventSink callback;
    public final String value;

    public CallbackRunnable(EventSink eventListener, String value, int kind) {
        this.kind = kind;
        this.callback = eventListener;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // For example, a value of abc arrives at the sink as a map with token mapped to
                // abc.
                Map map = MapsKt.mapOf(new Pair("token", this.value));
                this.callback.success(map);
                return;
            default:
                this.callback.success(this.value);
                return;
        }
    }
}
