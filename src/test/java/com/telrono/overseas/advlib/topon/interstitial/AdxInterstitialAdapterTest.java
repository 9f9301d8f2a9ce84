package com.telrono.overseas.advlib.topon.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.interstitial.api.ATInterstitialListener;
import com.telrono.overseas.advlib.topon.HostTests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdxInterstitialAdapterTest {

    /** Records the host's callbacks by name. */
    static final class Events implements ATInterstitialListener {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override public void onInterstitialAdLoaded() { seen.add("loaded"); }
        @Override public void onInterstitialAdLoadFail(AdError error) { seen.add("fail " + error.desc); }
        @Override public void onInterstitialAdShow(ATAdInfo adInfo) { seen.add("show " + adInfo.getNetworkName()); }
        @Override public void onInterstitialAdClicked(ATAdInfo adInfo) { seen.add("click"); }
        @Override public void onInterstitialAdClose(ATAdInfo adInfo) { seen.add("close"); }

        Callable<Boolean> any() {
            return count(1);
        }

        Callable<Boolean> count(final int n) {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return seen.size() >= n;
                }
            };
        }
    }

    /** The host loads the slot through the adapter its settings name, shows it, the user clicks and closes it. */
    @Test
    public void hostLoadsAndShowsThroughTheAdapter() throws Exception {
        HostTests.placement("inter", AdxInterstitialAdapter.class, "1003", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATInterstitial interstitial = new ATInterstitial(activity, "inter");
        Events events = new Events();
        interstitial.setAdListener(events);

        interstitial.load();
        HostTests.await(events.any());
        interstitial.show(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        HostTests.await(events.count(4));

        assertEquals("[loaded, show Adx, click, close]", events.seen.toString());
        assertEquals(1, HostTests.tracked("/track/imp", "1003"));
    }

    /** A C2S bid: the host's won auction goes back to the ad, which reports its win notice. */
    @Test
    public void wonBidIsNoticedToTheAd() throws Exception {
        HostTests.placement("inter-bid", AdxInterstitialAdapter.class, "1003", true);
        ATInterstitial interstitial = new ATInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), "inter-bid");
        Events events = new Events();
        interstitial.setAdListener(events);

        interstitial.load();
        HostTests.await(events.any());

        assertEquals("[loaded]", events.seen.toString());
        AdServer.Received notice = HostTests.report("win_notice");
        assertEquals(notice.param("win_price"), notice.param("second_price"));
    }

    /** An empty unit id fails the load before the SDK is asked. */
    @Test
    public void emptyUnitIdFailsWithoutARequest() throws Exception {
        HostTests.placement("inter-empty", AdxInterstitialAdapter.class, "", false);
        ATInterstitial interstitial = new ATInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), "inter-empty");
        Events events = new Events();
        interstitial.setAdListener(events);

        interstitial.load();

        assertEquals("[fail unitId is empty.]", events.seen.toString());
        assertFalse(interstitial.isAdReady());
    }
}
