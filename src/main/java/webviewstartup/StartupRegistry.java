package webviewstartup;

import android.content.Context;

import java.util.WeakHashMap;

/**
 * The finished start-ups, by the context they ran with. The keys are weak, so a context is not kept
 * alive by having started the WebView; every access holds the map's lock.
 */
public final class StartupRegistry {
    public static final WeakHashMap<Context, StartupResult> cache = new WeakHashMap<>();

    private StartupRegistry() {
    }
}
