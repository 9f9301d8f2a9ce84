package com.dorratix.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.brarato.app.MainActivity;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.CachePoolManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import stubs.adserver.AdServer;

/**
 * What the plugin-path tests share: the app started as on a device (MainActivity, its Flutter
 * stand-in's Dart side) against the ad service stand-in on a free local port (advlib.server),
 * initialized through the init channel, and bounded waits that run the main looper while the
 * plugin's worker and the SDK's threads post their events to it.
 */
public abstract class PluginTests {
    protected static final String INIT = "dorratix_init_channel";
    protected static final String AD = "dorratix_ad_channel";

    protected AdServer server;
    protected MainActivity activity;
    protected DartExecutor dart;

    @Before
    public void startAppAndInitialize() throws Exception {
        startApp();
        dart.callFromDart(INIT, "initialize", new HashMap<String, Object>());
        await(INIT, "onSdkInitCompleted");
        // Splash and interstitial ads are drawn from the view styles the SDK fetches at init.
        for (int i = 0; i < 250 && JsonStyleCache.configJson == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Resets what the SDK keeps in statics (Robolectric keeps them across tests), then starts the app. */
    protected void startApp() throws Exception {
        Field initialized = DorratixAdPlugin.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // The SDK fetches its configs at most every five minutes of uptime (Robolectric's clock
        // starts near 0), and reports init completion once per process.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        AdPlatformManager.getInstance().preInitCompleted.set(false);
        AdPlatformManager.getInstance().allInitCompleted.set(false);
        CachePoolManager.getInstance().clearAll();
        server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void stop() {
        // advlib.server stays set, so requests still in flight after the test stay on loopback.
        server.stop();
    }

    protected static Map<String, Object> ad(String adUnitId, String requestId) {
        Map<String, Object> args = new HashMap<>();
        args.put("ad_unit_id", adUnitId);
        args.put("request_id", requestId);
        args.put("placement_id", "home");
        return args;
    }

    protected static Map<String, Object> box(int x, int y, int width, int height) {
        Map<String, Object> args = new HashMap<>();
        args.put("x", x);
        args.put("y", y);
        args.put("width", width);
        args.put("height", height);
        return args;
    }

    /** Runs the main looper until done answers true (at most 10 s). */
    protected static void awaitTrue(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(what, done.call());
    }

    protected MethodCall await(String channel, String method) throws InterruptedException {
        return await(channel, method, null);
    }

    /** The first event of the method sent to Dart on the channel (for the request, unless null; at most 10 s). */
    protected MethodCall await(String channel, String method, String requestId) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (MethodCall call : dart.sentToDart(channel)) {
                if (call.method.equals(method) && (requestId == null || requestId.equals(call.argument("request_id")))) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        StringBuilder seen = new StringBuilder(method + " never came; sent:");
        for (MethodCall call : dart.sentToDart(channel)) {
            seen.append(' ').append(call.method).append(call.arguments);
        }
        throw new AssertionError(seen.append("; server: ").append(paths()));
    }

    /** The SDK's own report of the event, sent off its report queue to the log endpoint (at most 5 s). */
    protected AdServer.Received awaitReport(String path, String event) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (AdServer.Received r : server.received(path)) {
                if (event.equals(r.param("t"))) {
                    return r;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(event + " never reached " + path + "; server: " + paths());
    }

    /** Loads and shows the exchange's interstitial for the slot, and clicks its ad as a user would. */
    protected void showAndClickInterstitial(String adUnitId, String requestId) throws InterruptedException {
        dart.callFromDart(AD, "loadInterstitial", ad(adUnitId, requestId));
        await(AD, "OnInterstitialLoadedEvent");
        dart.callFromDart(AD, "showInterstitial", ad(null, requestId));
        await(AD, "OnInterstitialDisplayedEvent");
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        await(AD, "OnInterstitialClickedEvent");
    }

    /** The next activity the app or the SDK started (at most 10 s), or null. */
    protected Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private String paths() {
        StringBuilder sb = new StringBuilder();
        for (AdServer.Received r : server.received()) {
            sb.append(r.path).append(' ');
        }
        return sb.toString();
    }
}
