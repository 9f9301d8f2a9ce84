// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec (the Flutter engine is not
// served here); see MessageCodec.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
