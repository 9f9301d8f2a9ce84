package com.dorratix.plugin;

/**
 * Texts a native ad view shows where the ad brought no title or body of its own.
 */
public final class AdTextHelper {
    private AdTextHelper() {
    }

    public static String getAdTitle() {
        return "Sponsored";
    }

    public static String getAdBody() {
        return "Tap to learn more";
    }
}
