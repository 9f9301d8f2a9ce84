package com.dorratix.plugin;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.__remote__.ui.elements.MutedVideoView;
import com.telrono.overseas.advlib.topon.HostTests;
import com.telrono.overseas.advlib.ui.front.SyvelixADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import stubs.adserver.AdServer;

/**
 * The ad channel and the native ad view as Dart drives them on the app's start, against the ad
 * service stand-in (slots of its inventory: 1001 splash, 1002 native, 1003 interstitial, 1004
 * reward). Every load and show answers at once; its outcome comes as an event with the request_id.
 */
@RunWith(RobolectricTestRunner.class)
public class DorratixAdChannelTest extends PluginTests {
    @Test
    public void splashLoadsAndShowsOverTheContent() throws Exception {
        assertEquals(singletonList(null), dart.callFromDart(AD, "loadSplash", ad("1001", "s1")));
        assertEquals("s1", await(AD, "OnSplashLoadedEvent").argument("request_id"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        dart.callFromDart(AD, "showSplash", ad("1001", "s1"));
        assertEquals("s1", await(AD, "OnSplashShowEvent").argument("request_id"));
        assertEquals(children + 1, content.getChildCount());
        ViewGroup splash = (ViewGroup) ((ViewGroup) content.getChildAt(children)).getChildAt(0);
        ((ViewGroup) splash.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("s1", await(AD, "OnSplashClickedEvent").argument("request_id"));

        CommonCountdownView skip = (CommonCountdownView) splash.getChildAt(splash.getChildCount() - 1);
        assertTrue(skip.getText().toString(), skip.getText().toString().startsWith("5 "));
        skip.performClick();
        assertEquals("s1", await(AD, "OnSplashDismissEvent").argument("request_id"));
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void splashIsDismissedWhenItsCountdownRunsOut() throws Exception {
        dart.callFromDart(AD, "loadSplash", ad("1001", "s2"));
        await(AD, "OnSplashLoadedEvent");
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        dart.callFromDart(AD, "showSplash", ad("1001", "s2"));
        await(AD, "OnSplashShowEvent");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("s2", await(AD, "OnSplashDismissEvent").argument("request_id"));
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void interstitialLoadsIsReadyShowsAndIsGoneAfterDestroy() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("9999", "i0"));
        String noSlot = await(AD, "OnInterstitialLoadFailedEvent").argument("errorMsg");
        assertTrue("a slot without bidding config fails: " + noSlot, noSlot.startsWith("1000002"));
        dart.callFromDart(INIT, "setMediaUserId", Collections.singletonMap("mediaUserId", "user-7"));
        dart.callFromDart(AD, "loadInterstitial", ad("1003", "i1"));
        await(AD, "OnInterstitialLoadedEvent");
        assertEquals(singletonList(true), dart.callFromDart(AD, "isReady", ad(null, "i1")));
        assertEquals(singletonList(true), dart.callFromDart(AD, "getShowSuggest", ad(null, "i1")));

        dart.callFromDart(AD, "showInterstitial", ad(null, "i1"));
        assertEquals("i1", await(AD, "OnInterstitialDisplayedEvent").argument("request_id"));
        MethodCall revenue = await(AD, "OnAdRevenueEvent");
        assertEquals("i1", revenue.argument("request_id"));
        assertEquals("the image ad's ECPM 12, in hundredths of USD, per impression", 12 / 100.0 / 1000, (Double) revenue.argument("revenue"), 1e-12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        await(AD, "OnInterstitialClickedEvent");
        PositionMapUtils.findViewByName((ViewGroup) dialog.findViewById(android.R.id.content), "image_close").performClick();
        assertTrue("the close view closes the dialog", !dialog.isShowing());
        await(AD, "OnInterstitialHiddenEvent");

        assertEquals(singletonList(null), dart.callFromDart(AD, "destroy", ad(null, "i1")));
        assertEquals(singletonList(false), dart.callFromDart(AD, "isReady", ad(null, "i1")));
        assertEquals(singletonList(false), dart.callFromDart(AD, "getShowSuggest", ad(null, "i1")));
        awaitTrue("the media user id is reported", () -> server.received().stream().anyMatch(r -> "user-7".equals(r.param("opt_media_user_id"))));
    }

    @Test
    public void rewardedLoadsAndShowsItsAdPage() throws Exception {
        dart.callFromDart(AD, "showRewarded", ad("1004", "unknown"));
        assertEquals("Ad not loaded", await(AD, "OnRewardedAdFailedToDisplayEvent").argument("errorMsg"));

        dart.callFromDart(AD, "loadRewarded", ad("1004", "r1"));
        await(AD, "OnRewardedAdLoadedEvent");
        // Slot 1004's config turns the cache proxy on (feature 127001): the loaded ad's video is preloaded.
        String video = server.baseUrl() + "/media/video.mp4";
        assertEquals(1, server.awaitReceived("/media/video.mp4", 1, 10_000).size());
        dart.callFromDart(AD, "showRewarded", ad("1004", "r1"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the reward page was not started", started);
        assertEquals(SyvelixADActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SyvelixADActivity> page = Robolectric.buildActivity(SyvelixADActivity.class, started).setup();
        assertEquals("r1", await(AD, "OnRewardedAdDisplayedEvent").argument("request_id"));
        assertEquals(25 / 100.0 / 1000, (Double) await(AD, "OnAdRevenueEvent", "r1").argument("revenue"), 1e-12);
        HostTests.playVideo(page.get());
        String proxied = CacheProxyManager.getInstance().getProxyUrl(video);
        assertTrue(proxied, proxied.matches("http://127\\.0\\.0\\.1:\\d+/\\w+") && !proxied.startsWith(server.baseUrl()));
        MutedVideoView player = HostTests.find(page.get().getWindow().getDecorView(), MutedVideoView.class);
        assertEquals("the page plays the proxy's url", toDataSource(proxied), shadowOf(player.mediaPlayer).getDataSource());
        try (InputStream in = new URL(proxied).openStream(); InputStream file = AdServer.class.getResourceAsStream("/adserver/media/video.mp4")) {
            assertArrayEquals("the proxy serves the video", file.readAllBytes(), in.readAllBytes());
        }
        assertEquals("r1", await(AD, "OnRewardedAdVideoStartEvent").argument("request_id"));
        assertEquals("r1", await(AD, "OnRewardedAdVideoCompletedEvent").argument("request_id"));
        assertEquals("r1", await(AD, "OnRewardedAdReceivedRewardEvent").argument("request_id"));
        page.pause().stop().destroy();
        assertEquals("r1", await(AD, "OnRewardedAdHiddenEvent").argument("request_id"));
    }

    @Test
    public void nativeAdLoadsAndRendersIntoTheDartLaidOutViews() throws Exception {
        dart.callFromDart(AD, "loadNative", ad("1002", "n1"));
        await(AD, "OnNativeADLoadedEvent");

        Map<String, Object> params = new HashMap<>();
        params.put("requestId", "n1");
        params.put("assets", Arrays.asList("title", "body", "cta", "media", "icon"));
        PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry()
                .getFactory("dorratix_native_ad_view").create(activity, 7, params);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view.getView());
        String channel = "dorratix_native_ad_view_7";
        int y = 0;
        for (String add : Arrays.asList("addMediaView", "addIconView", "addTitleView", "addBodyView", "addCtaView")) {
            assertEquals(singletonList(null), dart.callFromDart(channel, add, box(0, y += 60, 300, 50)));
        }
        assertEquals(singletonList(null), dart.callFromDart(channel, "renderAd", null));
        assertEquals("n1", await(channel, "OnNativeShowEvent").argument("request_id"));
        TextView title = view.getView().findViewWithTag(2);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Stand-in"));
        title.performClick();
        assertEquals("n1", await(channel, "OnNativeClickEvent").argument("request_id"));

        view.dispose();
        assertNull("the view's channel is let go", dart.callFromDart(channel, "addTitleView", box(0, 0, 10, 10)));
    }
}
