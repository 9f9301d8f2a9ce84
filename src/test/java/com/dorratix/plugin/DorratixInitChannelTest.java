package com.dorratix.plugin;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/**
 * The init channel as Dart calls it on the app's start: MainActivity attaches the plugin through
 * GeneratedPluginRegistrant, and each call goes in through the engine's messenger.
 */
@RunWith(RobolectricTestRunner.class)
public class DorratixInitChannelTest extends PluginTests {
    @Override
    @Before
    public void startAppAndInitialize() throws Exception {
        startApp();
    }

    @After
    public void clearConsent() {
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
        await(INIT, "onSdkInitCompleted");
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
    public void openDebuggerAnswersNullAndStartsTheMediationDebugger() throws Exception {
        // AppLovin keeps its instance, and with it an earlier test's application, in a static.
        Field instance = AppLovinSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        dart.callFromDart(INIT, "initialize", new HashMap<String, Object>());
        await(INIT, "onSdkInitCompleted");
        assertEquals(singletonList(null), dart.callFromDart(INIT, "openDebugger", null));
        assertEquals("com.applovin.mediation.MaxDebuggerActivity", nextStarted().getComponent().getClassName());
    }

    private List<String> sent() {
        List<String> methods = new ArrayList<>();
        for (MethodCall call : dart.sentToDart(INIT)) {
            methods.add(call.method);
        }
        return methods;
    }
}
