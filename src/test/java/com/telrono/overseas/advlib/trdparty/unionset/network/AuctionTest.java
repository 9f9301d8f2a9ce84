package com.telrono.overseas.advlib.trdparty.unionset.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarato.app.MainActivity;
import com.dorratix.plugin.DorratixAdPlugin;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.CachePoolManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * The SDK's auction as an interstitial load through the plugin's ad channel runs it, against the
 * ad service stand-in. Slot 1007 of its inventory bids AppLovin and TopOn first (priority 0), then
 * two ad exchange slots (2001: 12.00 image ad, 2002: 18.00 app ad); it caches losers and allows
 * one show a day. The stand-in's config turns the win and loss notices on.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {
    private static final String INIT = "dorratix_init_channel";
    private static final String AD = "dorratix_ad_channel";

    private AdServer server;
    private DartExecutor dart;

    @Before
    public void startAppAndInitialize() throws Exception {
        Field initialized = DorratixAdPlugin.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        AdPlatformManager.getInstance().preInitCompleted.set(false);
        AdPlatformManager.getInstance().allInitCompleted.set(false);
        CachePoolManager.getInstance().clearAll();
        server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.callFromDart(INIT, "initialize", new HashMap<String, Object>());
        await(INIT, "onSdkInitCompleted", 1);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void applovinFailsAndTheHighestExchangeBidWins() throws Exception {
        assertTrue(AdPlatformManager.getInstance().platformMap.containsKey("applovin"));
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialLoadedEvent", 1);
        assertEquals(2, server.received("/v4/json").size());
        dart.callFromDart(AD, "showInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialDisplayedEvent", 1);
        assertEquals("app_download", server.awaitReceived("/track/imp", 1, 5000).get(0).param("ad"));
    }

    @Test
    public void theWinnerGetsItsWinNoticeAndTheLoserALossNotice() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialLoadedEvent", 1);
        assertEquals("app_download", server.awaitReceived("/track/win", 1, 5000).get(0).param("ad"));
        AdServer.Received win = awaitReport("win_notice");
        assertEquals("503 18 12", win.param("opt_ideaid") + " " + win.param("win_price") + " " + win.param("second_price"));
        AdServer.Received loss = awaitReport("loss_notice");
        assertEquals("501 18", loss.param("opt_ideaid") + " " + loss.param("win_price"));
    }

    @Test
    public void theLosingBidIsCachedAndBidsInTheNextRequest() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialLoadedEvent", 1);
        server.clearReceived();
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a2"));
        await(AD, "OnInterstitialLoadedEvent", 2);
        List<AdServer.Received> asked = server.received("/v4/json");
        assertEquals("the cached 2001 ad is not asked for again", 1, asked.size());
        assertTrue(asked.get(0).body, asked.get(0).body.contains("\"2002\""));
    }

    @Test
    public void aSlotPastItsDailyCapIsRefused() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1008", "f1"));
        await(AD, "OnInterstitialLoadedEvent", 1);
        dart.callFromDart(AD, "showInterstitial", ad("1008", "f1"));
        await(AD, "OnInterstitialDisplayedEvent", 1);
        dart.callFromDart(AD, "loadInterstitial", ad("1008", "f2"));
        String error = await(AD, "OnInterstitialLoadFailedEvent", 1).argument("errorMsg");
        assertTrue(error, error.contains("Frequency limit"));
    }

    private static Map<String, Object> ad(String adUnitId, String requestId) {
        Map<String, Object> args = new HashMap<>();
        args.put("ad_unit_id", adUnitId);
        args.put("request_id", requestId);
        args.put("placement_id", "home");
        return args;
    }

    private String paths() {
        StringBuilder sb = new StringBuilder();
        for (AdServer.Received r : server.received()) {
            sb.append(r).append('\n');
        }
        return sb.toString();
    }

    /** The SDK's own report of the event, sent off its report queue to the log endpoint. */
    private AdServer.Received awaitReport(String event) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (AdServer.Received r : server.received("/tenew")) {
                if (event.equals(r.param("t"))) {
                    return r;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(event + " never came; server: " + paths());
    }

    /** Waits for the count-th event of the method (events are posted to the main thread). */
    private MethodCall await(String channel, String method, int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            int seen = 0;
            for (MethodCall call : dart.sentToDart(channel)) {
                if (call.method.equals(method) && ++seen == count) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(method + " never came; sent: " + dart.sentToDart(channel).size() + " server: " + paths());
    }
}
