package com.telrono.overseas.advlib.max;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoLayout;
import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1Example.Params;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1Example.Recorder;
import com.telrono.overseas.advlib.topon.HostTests;
import com.telrono.overseas.advlib.ui.front.SyvelixADActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MAX's calls on the adapter, one per format, through the real AiClkAdManager and AppLovin SDK;
 * the SDK's hosts point at the loopback ad-service stand-in, whose inventory fills slots 1001-1006
 * and serves the style list the SDK draws its ads with.
 */
@RunWith(RobolectricTestRunner.class)
public class QunionMediationAdapter1Test {
    private static final String DISPLAY_FAILED = ":" + MaxAdapterError.AD_DISPLAY_FAILED.getCode();
    private AdServer server;
    private Activity activity;
    private QunionMediationAdapter1 adapter;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new QunionMediationAdapter1(AppLovinSdk.getInstance(activity));
        // The SDK is set up once per process, as MAX does through the first adapter instance.
        adapter.initialize(new Params(null, null), activity, Recorder.of(MaxAdapter.OnCompletionListener.class, new Recorder()));
        // The SDK draws its ads with the style list it fetches (or has stored) at init.
        for (long end = System.currentTimeMillis() + 10000; JsonStyleCache.configJson == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("advlib.server");
    }

    @Test
    public void initializeRunsOnceAndCompletesEveryCaller() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Params params = new Params(null, null);
        params.getServerParameters().putString("app_id", "app");
        adapter.initialize(params, activity, Recorder.of(MaxAdapter.OnCompletionListener.class, first));
        new QunionMediationAdapter1(AppLovinSdk.getInstance(activity)).initialize(params, activity, Recorder.of(MaxAdapter.OnCompletionListener.class, second));

        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, first.args.get(0)[0]);
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, second.args.get(0)[0]);
        assertTrue(QunionMediationAdapter1.initStarted.get());
        assertNotNull(AiClkAdManager.getInstance().createAdRequest());
    }

    @Test
    public void interstitialLoadsShowsAndReportsDisplayFailure() throws Exception {
        Recorder max = new Recorder();
        MaxInterstitialAdapterListener listener = Recorder.of(MaxInterstitialAdapterListener.class, max);
        adapter.loadInterstitialAd(new Params("1003", null), activity, listener);
        assertTrue(max.await("onInterstitialAdLoaded"));
        // Without an activity the SDK cannot draw it.
        adapter.showInterstitialAd(new Params("1003", null), null, listener);
        assertTrue(max.await("onInterstitialAdDisplayFailed"));
        adapter.showInterstitialAd(new Params("1003", null), activity, listener);
        assertTrue(max.await("onInterstitialAdDisplayed"));
        // A click on the shown ad reaches MAX.
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(max.await("onInterstitialAdClicked"));
        ShadowDialog.getLatestDialog().dismiss();
        max.await("onInterstitialAdHidden");

        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayFailed" + DISPLAY_FAILED,
                "onInterstitialAdDisplayed", "onInterstitialAdClicked", "onInterstitialAdHidden"), max.calls);
    }

    @Test
    public void interstitialForASlotWithoutAdIsNoFill() throws Exception {
        // The stand-in fills unknown slots through its "*" entry: without it, slot 9999 has no ad (204).
        String inventory = new String(readAll(AdServer.class.getResourceAsStream("/adserver/inventory.json")), StandardCharsets.UTF_8)
                .replaceAll(",\\s*\"\\*\"\\s*:\\s*\\{[^}]*\\}", "");
        assertTrue(!inventory.contains("\"*\""));
        File file = File.createTempFile("inventory", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), inventory.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = AdServer.start(0, file.getPath());
        System.setProperty("advlib.server", server.baseUrl());
        Recorder max = new Recorder();
        adapter.loadInterstitialAd(new Params("9999", null), activity, Recorder.of(MaxInterstitialAdapterListener.class, max));
        assertTrue(max.await("onInterstitialAdLoadFailed"));

        assertEquals(Collections.singletonList("onInterstitialAdLoadFailed:" + MaxAdapterError.NO_FILL.getCode()), max.calls);
        assertEquals(MaxAdapterError.NO_FILL, max.args.get(0)[0]);
    }

    @Test
    public void rewardedPlaysItsVideoToTheRewardAndIsHiddenOnceWhenClosed() throws Exception {
        Recorder max = new Recorder();
        MaxRewardedAdapterListener listener = Recorder.of(MaxRewardedAdapterListener.class, max);
        adapter.loadRewardedAd(new Params("1004", null), activity, listener);
        assertTrue(max.await("onRewardedAdLoaded"));
        adapter.showRewardedAd(new Params("1004", null), activity, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // The SDK shows the reward through its own page; the user backs out of it.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyvelixADActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<SyvelixADActivity> shown = Robolectric.buildActivity(SyvelixADActivity.class, page);
        shown.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        shown.setup();
        max.await("onRewardedAdDisplayed");
        HostTests.playVideo(shown.get());
        // A click on the playing video reaches MAX.
        find(shown.get().getWindow().getDecorView(), SyvelixVideoLayout.class).performClick();
        assertTrue(max.await("onRewardedAdClicked"));
        shown.get().onBackPressed();
        shown.pause().stop().destroy();
        assertTrue(max.await("onRewardedAdHidden"));

        // Closing the page hides the ad once, after the reward earned by watching.
        assertEquals(Arrays.asList("onRewardedAdLoaded", "onRewardedAdDisplayed", "onRewardedAdClicked", "onUserRewarded", "onRewardedAdHidden"), max.calls);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void appOpenIsStoredAndShownOverTheActivity() throws Exception {
        Recorder max = new Recorder();
        MaxAppOpenAdapterListener listener = Recorder.of(MaxAppOpenAdapterListener.class, max);
        adapter.loadAppOpenAd(new Params("1001", null), activity, listener);
        assertTrue(max.await("onAppOpenAdLoaded"));
        adapter.showAppOpenAd(new Params("1001", null), activity, listener);
        assertTrue(max.await("onAppOpenAdDisplayed"));

        assertEquals(Arrays.asList("onAppOpenAdLoaded", "onAppOpenAdDisplayed"), max.calls);
        // The ad is drawn in a full-screen container over the content.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void bannerAdViewIsRequestedAtTheFormatSizeAndShown() throws Exception {
        Recorder max = new Recorder();
        adapter.loadAdViewAd(new Params("1005", null), MaxAdFormat.BANNER, activity, Recorder.of(MaxAdViewAdapterListener.class, max));
        assertTrue(max.await("onAdViewAdLoaded"));
        assertTrue(max.calls.contains("onAdViewAdDisplayed"));

        String request = server.received("/v4/json").get(0).body;
        assertTrue(request, request.contains("\"id\":\"1005\",\"width\":320,\"height\":50"));
        assertTrue(max.args.get(max.calls.indexOf("onAdViewAdLoaded"))[0] instanceof RelativeLayout);
    }

    @Test
    public void nativeAdViewIsRenderedAsBannerThroughTheHolder() throws Exception {
        Recorder max = new Recorder();
        Params params = new Params("1006", null);
        params.getServerParameters().putBoolean("is_native", true);
        adapter.loadAdViewAd(params, MaxAdFormat.MREC, activity, Recorder.of(MaxAdViewAdapterListener.class, max));
        assertTrue(max.await("onAdViewAdLoaded"));
        assertTrue(max.calls.contains("onAdViewAdDisplayed"));

        assertTrue(max.args.get(max.calls.indexOf("onAdViewAdLoaded"))[0] instanceof RelativeLayout);
    }

    @Test
    public void nativeAdLoadsWithAssetsAndKeepsItsOwnEventsAfterAnotherLoad() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        adapter.loadNativeAd(new Params("1002", null), activity, Recorder.of(MaxNativeAdAdapterListener.class, first));
        assertTrue(first.await("onNativeAdLoaded"));
        adapter.loadNativeAd(new Params("1002", null), activity, Recorder.of(MaxNativeAdAdapterListener.class, second));
        assertTrue(second.await("onNativeAdLoaded"));

        MaxNativeAd loaded = (MaxNativeAd) first.args.get(0)[0];
        assertEquals("Stand-in image ad", loaded.getTitle());
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        activity.setContentView(container);
        assertTrue(loaded.prepareForInteraction(new ArrayList<>(Collections.singletonList(title)), container));
        assertTrue(first.await("onNativeAdDisplayed"));
        title.performClick();
        first.await("onNativeAdClicked");

        assertEquals(Arrays.asList("onNativeAdLoaded", "onNativeAdDisplayed", "onNativeAdClicked"), first.calls);
        assertEquals(Collections.singletonList("onNativeAdLoaded"), second.calls);
    }
}
