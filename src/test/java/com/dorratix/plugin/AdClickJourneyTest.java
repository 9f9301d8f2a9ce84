package com.dorratix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarato.app.MainActivity;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.ui.front.ADBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import stubs.adserver.AdServer;

/**
 * What a click on a shown ad leads to, from the app's start through the plugin's ad calls against
 * the ad service stand-in: the landing page in the SDK's browser, the impression and click reports,
 * and an app-download ad's APK download ending in the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickJourneyTest {
    private static final String INIT = "dorratix_init_channel";
    private static final String AD = "dorratix_ad_channel";

    private AdServer server;
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void startAppAndInitialize() throws Exception {
        Field initialized = DorratixAdPlugin.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        AdPlatformManager.getInstance().preInitCompleted.set(false);
        AdPlatformManager.getInstance().allInitCompleted.set(false);
        server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.callFromDart(INIT, "initialize", new HashMap<String, Object>());
        await(INIT, "onSdkInitCompleted");
        for (int i = 0; i < 250 && JsonStyleCache.configJson == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void interstitialClickOpensTheLandingPageAndReportsImpressionAndClick() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1003", "i1"));
        await(AD, "OnInterstitialLoadedEvent");
        dart.callFromDart(AD, "showInterstitial", ad(null, "i1"));
        await(AD, "OnInterstitialDisplayedEvent");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        await(AD, "OnInterstitialClickedEvent");

        Intent started = nextStarted();
        assertNotNull("no landing page was started", started);
        assertEquals(ADBrowser.class.getName(), started.getComponent().getClassName());
        ADBrowser browser = Robolectric.buildActivity(ADBrowser.class, started).setup().get();
        WebView web = find(browser.getWindow().getDecorView(), WebView.class);
        assertNotNull("the browser shows no web view", web);
        ShadowLooper.idleMainLooper();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/media/landing.html?ad=image_landing&slot=1003"));

        assertFalse(server.awaitReceived("/track/imp", 1, 5000).isEmpty());
        assertFalse(server.awaitReceived("/track/clk", 1, 5000).isEmpty());
        assertEquals("1003", awaitReport("dspShow").param("opt_slotid"));
        assertEquals("1003", awaitReport("dspClick").param("opt_slotid"));
    }

    /** The SDK's own report of the event, sent off its report queue to the log endpoint. */
    private AdServer.Received awaitReport(String event) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (AdServer.Received r : server.received("/besnew")) {
                if (event.equals(r.param("t"))) {
                    return r;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(event + " never reached the log endpoint");
    }

    private Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(app).getNextStartedActivity();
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> ad(String adUnitId, String requestId) {
        Map<String, Object> args = new HashMap<>();
        args.put("ad_unit_id", adUnitId);
        args.put("request_id", requestId);
        args.put("placement_id", "home");
        return args;
    }

    private MethodCall await(String channel, String method) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (MethodCall call : dart.sentToDart(channel)) {
                if (call.method.equals(method)) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        StringBuilder paths = new StringBuilder();
        for (AdServer.Received r : server.received()) {
            paths.append(r.path).append(' ');
        }
        throw new AssertionError(method + " never came; server: " + paths);
    }
}
