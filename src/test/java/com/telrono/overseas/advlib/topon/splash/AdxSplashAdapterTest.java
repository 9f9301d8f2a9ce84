package com.telrono.overseas.advlib.topon.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.splashad.api.ATSplashAd;
import com.brilano.sdk.splashad.api.ATSplashAdEZListener;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;
import com.telrono.overseas.advlib.topon.HostTests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdxSplashAdapterTest {

    static final class Events extends ATSplashAdEZListener {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override public void onAdLoaded() { seen.add("loaded"); }
        @Override public void onNoAdError(AdError error) { seen.add("fail " + error.desc); }
        @Override public void onAdShow(ATAdInfo adInfo) { seen.add("show"); }
        @Override public void onAdClick(ATAdInfo adInfo) { seen.add("click"); }
        @Override public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo extraInfo) { seen.add("dismiss"); }
    }

    /** The host loads a splash through the adapter and shows it in its container, where the user clicks it, then skips it. */
    @Test
    public void hostLoadsAndShowsTheSplashInItsContainer() throws Exception {
        HostTests.placement("splash", AdxSplashAdapter.class, "1001", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        ATSplashAd splash = new ATSplashAd(activity, "splash", events, 3000);
        FrameLayout container = new FrameLayout(activity);

        splash.loadAd();
        HostTests.await(HostTests.size(events.seen, 1));
        splash.show(activity, container, null, null);
        HostTests.await(HostTests.size(events.seen, 2));
        ViewGroup splashView = (ViewGroup) container.getChildAt(0);
        ((ViewGroup) splashView.getChildAt(0)).getChildAt(0).performClick();
        HostTests.await(HostTests.size(events.seen, 3));
        // The skip on the splash's countdown is the host's dismiss.
        splashView.getChildAt(splashView.getChildCount() - 1).performClick();
        HostTests.await(HostTests.size(events.seen, 4));

        assertEquals("[loaded, show, click, dismiss]", events.seen.toString());
        assertEquals(1, HostTests.tracked("/track/imp", "1001"));
    }

    /** The bidding placement bids the ad's price (the image ad's ECPM 12, in hundredths of USD: 0.12), which the host reads as the revenue of one impression. */
    @Test
    public void bidAnswersWithTheAdsPrice() throws Exception {
        HostTests.placement("splash-bid", AdxSplashAdapter.class, "1001", true);
        Events events = new Events();
        ATSplashAd splash = new ATSplashAd(Robolectric.buildActivity(Activity.class).setup().get(), "splash-bid", events, 3000);

        splash.loadAd();
        HostTests.await(HostTests.size(events.seen, 1));

        assertEquals("[loaded]", events.seen.toString());
        assertEquals(12 / 100.0 / 1000, splash.checkAdStatus().getATTopAdInfo().getPublisherRevenue(), 1e-9);
    }

    /** A placement without an ad_unit_id fails the load before the SDK is asked. */
    @Test
    public void emptyUnitIdFailsTheLoad() throws Exception {
        HostTests.placement("splash-empty", AdxSplashAdapter.class, "", false);
        Events events = new Events();

        new ATSplashAd(Robolectric.buildActivity(Activity.class).setup().get(), "splash-empty", events, 3000).loadAd();

        assertEquals("[fail unitId is empty.]", events.seen.toString());
    }

    /** Showing before any ad is stored does nothing rather than crash. */
    @Test
    public void showBeforeLoadDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdxSplashAdapter().show(activity, new FrameLayout(activity));
    }
}
