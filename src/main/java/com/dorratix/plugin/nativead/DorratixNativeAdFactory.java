package com.dorratix.plugin.nativead;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes a DorratixNativeAdPlatformView for each "dorratix_native_ad_view" Dart creates; the creation
 * params come as a map through the standard codec. The view is built with the context the plugin
 * registered the factory with.
 */
public class DorratixNativeAdFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final Context context;

    public DorratixNativeAdFactory(BinaryMessenger messenger, Context context) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, Object args) {
        return new DorratixNativeAdPlatformView(this.context, messenger, viewId, (Map<String, Object>) args);
    }
}
