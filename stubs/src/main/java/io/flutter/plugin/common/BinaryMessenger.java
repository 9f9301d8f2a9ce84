// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter engine is not served
// here). The real messenger carries encoded bytes between Dart and the platform; this one carries the
// plain objects (a MethodCall, a reply envelope), since no Dart side runs to decode them.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a message to the Dart side of the channel; the reply (null when none) goes to callback. */
    void send(String channel, Object message, BinaryReply callback);

    /** Puts the platform's handler of the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
