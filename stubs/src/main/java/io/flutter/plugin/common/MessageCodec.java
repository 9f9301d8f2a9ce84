// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec (the Flutter engine is not served here).
// Messages of this stand-in are not encoded, so the codec is only the type a PlatformViewFactory names.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
