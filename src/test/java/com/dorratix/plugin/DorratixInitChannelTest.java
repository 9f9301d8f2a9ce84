package com.dorratix.plugin;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import com.brarato.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import stubs.adserver.AdServer;

/**
 * The init channel as Dart calls it on the app's start: MainActivity attaches the plugin through
 * GeneratedPluginRegistrant, and each call goes in through the engine's messenger.
 */
@RunWith(RobolectricTestRunner.class)
public class DorratixInitChannelTest {
    private static final String INIT = "dorratix_init_channel";

    private AdServer server;
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void startApp() throws Exception {
        // The flag is static and Robolectric keeps statics across tests.
        Field initialized = DorratixAdPlugin.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void stop() {
        // advlib.server stays set, so requests still in flight after the test stay on loopback.
        server.stop();
        System.clearProperty("ump.consent");
        System.clearProperty("ump.error");
    }

    @Test
    public void initializeRepliesAtOnceThenReportsBothStepsAndOnlyCompletionWhenRepeated() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("pangleAppId", "pangle-1");
        args.put("toponAppId", "topon-1");
        args.put("toponAppKey", "key-1");
        assertEquals(singletonList(null), dart.callFromDart(INIT, "initialize", args));
        awaitSent("onSdkInitCompleted");
        assertEquals(Arrays.asList("onPreSdkInitCompleted", "onSdkInitCompleted"), sent());

        dart.callFromDart(INIT, "initialize", args);
        assertEquals(Arrays.asList("onPreSdkInitCompleted", "onSdkInitCompleted", "onSdkInitCompleted"), sent());
    }

    @Test
    public void mediaUserIdAndPersonalizedAds() {
        assertEquals(singletonList(null), dart.callFromDart(INIT, "setMediaUserId", Collections.singletonMap("mediaUserId", "user-7")));
        assertEquals(singletonList(true), dart.callFromDart(INIT, "isPersonalizedAdsEnabled", null));
    }

    @Test
    public void consentCallsAnswerWithNullOrTheFlattenedError() {
        assertEquals(singletonList(false), dart.callFromDart(INIT, "canRequestAds", null));
        System.setProperty("ump.consent", "obtained");
        assertEquals(singletonList(true), dart.callFromDart(INIT, "canRequestAds", null));

        assertEquals(singletonList(null), dart.callFromDart(INIT, "requestConsentInfoUpdate", null));
        assertEquals(singletonList(null), dart.callFromDart(INIT, "loadAndShowConsentFormIfRequired", null));
        assertEquals(singletonList(null), dart.callFromDart(INIT, "showPrivacyOptionsForm", null));

        System.setProperty("ump.error", "2");
        assertEquals(singletonList("2: consent info update failed"), dart.callFromDart(INIT, "requestConsentInfoUpdate", null));

        activity.getFlutterEngine().getPlugins().detachFromActivity();
        for (String method : Arrays.asList("requestConsentInfoUpdate", "loadAndShowConsentFormIfRequired", "showPrivacyOptionsForm")) {
            assertEquals(singletonList("NO_ACTIVITY: Activity is null"), dart.callFromDart(INIT, method, null));
        }
    }

    @Test
    public void openDebuggerAlwaysAnswersNull() {
        assertEquals(singletonList(null), dart.callFromDart(INIT, "openDebugger", null));
    }

    private List<String> sent() {
        List<String> methods = new ArrayList<>();
        for (MethodCall call : dart.sentToDart(INIT)) {
            methods.add(call.method);
        }
        return methods;
    }

    /** Init runs on the plugin's worker and the SDK's threads; its events are posted to the main thread. */
    private void awaitSent(String method) throws InterruptedException {
        for (int i = 0; i < 500 && !sent().contains(method); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
