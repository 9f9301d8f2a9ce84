package com.telrono.overseas.advlib.max;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The MAX host's part, and no more: makes the adapter with a real AppLovinSdk, initializes it and
 * loads/shows each format with the parameters MAX passes, printing what MAX hears. The SDK's hosts
 * point at the loopback ad-service stand-in. Run: see README (Examples, AppLovin MAX adapter).
 */
@RunWith(RobolectricTestRunner.class)
public class QunionMediationAdapter1Example {

    /** What MAX hands an adapter: server parameters, the network's placement id, local extras. */
    public static final class Params implements MaxAdapterResponseParameters, MaxAdapterInitializationParameters {
        final String placementId;
        final Bundle serverParameters = new Bundle();
        final Map<String, Object> localExtras;

        public Params(String placementId, Map<String, Object> localExtras) {
            this.placementId = placementId;
            this.localExtras = localExtras;
        }

        @Override public String getThirdPartyAdPlacementId() { return placementId; }
        @Override public String getBidResponse() { return null; }
        @Override public long getBidExpirationMillis() { return 0; }
        @Override public String getAdUnitId() { return "example-ad-unit"; }
        @Override public Map<String, Object> getLocalExtraParameters() { return localExtras; }
        @Override public Bundle getServerParameters() { return serverParameters; }
        @Override public Bundle getCustomParameters() { return new Bundle(); }
        @Override public Boolean hasUserConsent() { return null; }
        @Override public Boolean isAgeRestrictedUser() { return null; }
        @Override public Boolean isDoNotSell() { return null; }
        @Override public String getConsentString() { return null; }
        @Override public boolean isTesting() { return true; }
    }

    /** MAX's side of an adapter listener: each call is printed and kept by name (error code added). */
    public static final class Recorder implements InvocationHandler {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public final List<Object[]> args = Collections.synchronizedList(new ArrayList<>());

        public static <T> T of(Class<T> type, Recorder recorder) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, recorder));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] a) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
            }
            String call = method.getName();
            if (a != null && a.length > 0 && a[0] instanceof MaxAdapterError) {
                call += ":" + ((MaxAdapterError) a[0]).getCode();
            }
            System.out.println("MAX <- " + call);
            args.add(a);
            calls.add(call);
            return null;
        }

        /** Runs the main looper until one of the calls arrives or 15 s pass. */
        public boolean await(String... names) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                // the SDK's timeouts run on its own threads' loopers, on Robolectric's clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                for (String name : names) {
                    synchronized (calls) {
                        for (String call : calls) {
                            if (call.startsWith(name)) return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            QunionMediationAdapter1 adapter = new QunionMediationAdapter1(AppLovinSdk.getInstance(activity));

            Params init = new Params(null, null);
            init.serverParameters.putString("app_id", "example-app");
            Recorder initialized = new Recorder();
            adapter.initialize(init, activity, Recorder.of(MaxAdapter.OnCompletionListener.class, initialized));
            initialized.await("onCompletion");

            Recorder appOpen = new Recorder();
            MaxAppOpenAdapterListener appOpenListener = Recorder.of(MaxAppOpenAdapterListener.class, appOpen);
            adapter.loadAppOpenAd(new Params("1001", null), activity, appOpenListener);
            if (appOpen.await("onAppOpenAdLoaded", "onAppOpenAdLoadFailed") && appOpen.calls.contains("onAppOpenAdLoaded")) {
                adapter.showAppOpenAd(new Params("1001", null), activity, appOpenListener);
                appOpen.await("onAppOpenAdDisplayed", "onAppOpenAdDisplayFailed");
            }

            Recorder interstitial = new Recorder();
            MaxInterstitialAdapterListener interstitialListener = Recorder.of(MaxInterstitialAdapterListener.class, interstitial);
            adapter.loadInterstitialAd(new Params("1003", null), activity, interstitialListener);
            if (interstitial.await("onInterstitialAdLoaded", "onInterstitialAdLoadFailed") && interstitial.calls.contains("onInterstitialAdLoaded")) {
                adapter.showInterstitialAd(new Params("1003", null), activity, interstitialListener);
                interstitial.await("onInterstitialAdDisplayed", "onInterstitialAdDisplayFailed");
            }

            Recorder rewarded = new Recorder();
            MaxRewardedAdapterListener rewardedListener = Recorder.of(MaxRewardedAdapterListener.class, rewarded);
            adapter.loadRewardedAd(new Params("1004", null), activity, rewardedListener);
            if (rewarded.await("onRewardedAdLoaded", "onRewardedAdLoadFailed") && rewarded.calls.contains("onRewardedAdLoaded")) {
                adapter.showRewardedAd(new Params("1004", null), activity, rewardedListener);
                // Android's part: start the reward page the SDK asked for (it needs an AppCompat theme).
                Intent page = shadowOf(activity).getNextStartedActivity();
                if (page != null) {
                    ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class.getClassLoader()
                            .loadClass(page.getComponent().getClassName()).asSubclass(Activity.class), page);
                    shown.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
                    shown.setup();
                }
                rewarded.await("onRewardedAdDisplayed", "onRewardedAdDisplayFailed");
            }

            // Ad views are shown by MAX itself: the loaded view is the show.
            Recorder banner = new Recorder();
            adapter.loadAdViewAd(new Params("1005", null), MaxAdFormat.BANNER, activity, Recorder.of(MaxAdViewAdapterListener.class, banner));
            banner.await("onAdViewAdLoaded", "onAdViewAdLoadFailed");

            Params nativeBannerParams = new Params("1006", null);
            nativeBannerParams.serverParameters.putBoolean("is_native", true);
            Recorder nativeBanner = new Recorder();
            adapter.loadAdViewAd(nativeBannerParams, MaxAdFormat.MREC, activity, Recorder.of(MaxAdViewAdapterListener.class, nativeBanner));
            nativeBanner.await("onAdViewAdLoaded", "onAdViewAdLoadFailed");

            Recorder nativeAd = new Recorder();
            adapter.loadNativeAd(new Params("1002", null), activity, Recorder.of(MaxNativeAdAdapterListener.class, nativeAd));
            if (nativeAd.await("onNativeAdLoaded", "onNativeAdLoadFailed") && nativeAd.calls.contains("onNativeAdLoaded")) {
                // MAX binds the views it rendered the assets into.
                MaxNativeAd loaded = (MaxNativeAd) nativeAd.args.get(nativeAd.calls.indexOf("onNativeAdLoaded"))[0];
                FrameLayout container = new FrameLayout(activity);
                TextView title = new TextView(activity);
                title.setText(loaded.getTitle());
                container.addView(title);
                activity.setContentView(container);
                loaded.prepareForInteraction(new ArrayList<>(Collections.singletonList(title)), container);
                nativeAd.await("onNativeAdDisplayed");
            }

            adapter.onDestroy();
        } finally {
            server.stop();
        }
    }
}
