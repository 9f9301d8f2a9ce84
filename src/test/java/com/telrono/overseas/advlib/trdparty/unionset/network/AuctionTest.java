package com.telrono.overseas.advlib.trdparty.unionset.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorratix.plugin.PluginTests;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.adserver.AdServer;

/**
 * The SDK's auction as an interstitial load through the plugin's ad channel runs it, against the
 * ad service stand-in. Slot 1007 of its inventory bids AppLovin and TopOn first (priority 0), then
 * two ad exchange slots (2001: 12.00 image ad, 2002: 18.00 app ad); it caches losers and allows
 * one show a day. The stand-in's config turns the win and loss notices on.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest extends PluginTests {
    @Test
    public void applovinFailsAndTheHighestExchangeBidWins() throws Exception {
        assertTrue(AdPlatformManager.getInstance().platformMap.containsKey("applovin"));
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialLoadedEvent");
        assertEquals(2, server.received("/v4/json").size());
        dart.callFromDart(AD, "showInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialDisplayedEvent");
        assertEquals("app_download", server.awaitReceived("/track/imp", 1, 5000).get(0).param("ad"));
    }

    @Test
    public void theWinnerGetsItsWinNoticeAndTheLoserALossNotice() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialLoadedEvent");
        assertEquals("app_download", server.awaitReceived("/track/win", 1, 5000).get(0).param("ad"));
        AdServer.Received win = awaitReport("/tenew", "win_notice");
        assertEquals("503 18 12", win.param("opt_ideaid") + " " + win.param("win_price") + " " + win.param("second_price"));
        AdServer.Received loss = awaitReport("/tenew", "loss_notice");
        assertEquals("501 18", loss.param("opt_ideaid") + " " + loss.param("win_price"));
    }

    @Test
    public void theLosingBidIsCachedAndBidsInTheNextRequest() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a1"));
        await(AD, "OnInterstitialLoadedEvent");
        server.clearReceived();
        dart.callFromDart(AD, "loadInterstitial", ad("1007", "a2"));
        await(AD, "OnInterstitialLoadedEvent", "a2");
        List<AdServer.Received> asked = server.received("/v4/json");
        assertEquals("the cached 2001 ad is not asked for again", 1, asked.size());
        assertTrue(asked.get(0).body, asked.get(0).body.contains("\"2002\""));
    }

    @Test
    public void aSlotPastItsDailyCapIsRefused() throws Exception {
        dart.callFromDart(AD, "loadInterstitial", ad("1008", "f1"));
        await(AD, "OnInterstitialLoadedEvent");
        dart.callFromDart(AD, "showInterstitial", ad("1008", "f1"));
        await(AD, "OnInterstitialDisplayedEvent");
        dart.callFromDart(AD, "loadInterstitial", ad("1008", "f2"));
        String error = await(AD, "OnInterstitialLoadFailedEvent").argument("errorMsg");
        assertTrue(error, error.contains("Frequency limit"));
    }
}
