// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor, the engine's messenger (the
// Flutter engine is not served here). No Dart runs: what the platform sends to Dart is kept per
// channel (sentToDart) and gets the reply Flutter gives when Dart has no handler (none), and
// callFromDart delivers a call the way Dart's MethodChannel.invokeMethod would.
package io.flutter.embedding.engine.dart;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, List<Object>> sent = new HashMap<>();

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        // Flutter's engine refuses platform messages off the main thread in the same words.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Methods marked with @UiThread must be executed on the main thread. Current thread: "
                    + Thread.currentThread().getName());
        }
        synchronized (sent) {
            List<Object> messages = sent.get(channel);
            if (messages == null) {
                messages = new ArrayList<>();
                sent.put(channel, messages);
            }
            messages.add(message);
        }
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }

    /**
     * Calls method on channel as Dart would. Returns the reply envelope (see MethodChannel): [result],
     * [code, message, details], or null for not implemented, no handler, or no reply yet.
     */
    public Object callFromDart(String channel, String method, Object arguments) {
        final BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        final Object[] reply = new Object[1];
        if (handler != null) {
            handler.onMessage(new MethodCall(method, arguments), new BinaryReply() {
                @Override
                public void reply(Object value) {
                    reply[0] = value;
                }
            });
        }
        return reply[0];
    }

    /** The method calls the platform sent to Dart on channel, oldest first. */
    public List<MethodCall> sentToDart(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        synchronized (sent) {
            List<Object> messages = sent.get(channel);
            if (messages != null) {
                for (Object message : messages) {
                    calls.add((MethodCall) message);
                }
            }
        }
        return calls;
    }
}
