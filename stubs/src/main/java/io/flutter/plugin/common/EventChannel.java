// Stand-in for Flutter's io.flutter.plugin.common.EventChannel (the Flutter engine is not served
// here): only the event sink a stream handler sends its events and its end through.
package io.flutter.plugin.common;

public final class EventChannel {
    private EventChannel() {
    }

    public interface EventSink {
        void success(Object event);

        void endOfStream();
    }
}
