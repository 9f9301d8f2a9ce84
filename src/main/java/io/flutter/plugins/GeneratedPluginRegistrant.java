package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Attaches the app's plugins to an engine. Flutter's build generates this class for every app, naming
 * each plugin of pubspec.yaml; the engine finds it by name. This app has one plugin.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.dorratix.plugin.DorratixAdPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin dorratix_ad, com.dorratix.plugin.DorratixAdPlugin", e);
        }
    }
}
