/*
 * Delivers a HashMap to a Flutter EventSink when run, with the kind set at construction deciding
 * whether the stream is also closed afterwards.
 */
package firestore;

import java.util.HashMap;

import io.flutter.plugin.common.EventChannel.EventSink;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final EventSink listener;
    public final HashMap data;

    public TaskRunnable(EventSink eventListener, HashMap hashMap, int kind) {
        this.kind = kind;
        this.listener = eventListener;
        this.data = hashMap;
    }

    @Override
    public final void run() {
        // kind 0 emits the data and then completes the listener; any other kind only emits
        switch (this.kind) {
            case 0:
                HashMap hashMap = this.data;
                EventSink eventListener = this.listener;
                // Emitting before ending makes this map the last event the stream carries.
                eventListener.success(hashMap);
                eventListener.endOfStream();
                return;
            default:
                this.listener.success(this.data);
                return;
        }
    }
}
