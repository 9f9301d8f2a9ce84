package com.telrono.overseas.advlib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.ReportUtils;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.core.SdkInitListener;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;

import stubs.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AiClkAdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;

    @After
    public void tearDown() {
        System.clearProperty("advlib.server");
        if (server != null) server.stop();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50); // the SDK's own network threads run in real time
        ShadowLooper.idleMainLooper();
    }

    /**
     * Init reports pre and full completion and fetches the bidding config; an ad request then loads
     * an ad. With advlib.server set, all of it goes to the stand-in; unset, the SDK keeps its own hosts.
     */
    @Test
    public void initThenAnAdRequestThroughTheStandIn() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // a device up a while: past the 5-minute fetch guard
        BiddingConfigManager.getInstance().lastFetchTime = 0;
        server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        final StringBuilder events = new StringBuilder();
        AiClkAdManager.getInstance().init(new QMConfig.Builder()
                .sdkInitListener(new SdkInitListener() {
                    @Override
                    public void onPreSdkInitCompleted() {
                        events.append("pre ");
                    }

                    @Override
                    public void onSdkInitCompleted() {
                        events.append("all");
                    }
                })
                .build(context));
        ShadowLooper.idleMainLooper();
        assertEquals("pre all", events.toString());
        assertEquals(2, server.awaitReceived("/v1/getConfig", 2, 10_000).size()); // the SDK config and the bidding config
        assertFalse(server.awaitReceived("/nsdk/res/media/", 1, 10_000).isEmpty()); // the JSON style version check
        for (int i = 0; i < 200 && BiddingConfigManager.getInstance().getDspItems("1002", "adx").isEmpty(); i++) idle();

        final StringBuilder result = new StringBuilder();
        AiClkAdManager.getInstance().createAdRequest().invokeADV(new AdRequestParam.Builder().adslotID("1002").adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        result.append("loaded:").append(adObject.getTitle()).append(" cta:").append(adObject.getCallToAction());
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        result.append("failed:").append(msg);
                    }
                }).build());
        for (int i = 0; i < 200 && result.length() == 0; i++) idle();
        assertTrue(result.toString(), result.toString().startsWith("loaded:"));
        // The call to action is the ad data's ("adx" for the exchange's own ads), not the ad source ("CPC").
        assertTrue(result.toString(), result.toString().endsWith(" cta:adx"));
        assertTrue(server.received("/v4/json").get(0).body.contains("\"id\":\"1002\""));

        assertTrue(ReportUtils.buildDefaultReportUrl(new HashMap<>()).startsWith(server.baseUrl()));
        System.clearProperty("advlib.server");
        assertEquals(ReportUtils.getReportUrlNew(1), ReportUtils.buildDefaultReportUrl(new HashMap<>()).split("\\?")[0]);
    }

    @Test
    public void personalizedAdsFollowTheUsersConsent() {
        assertTrue(AiClkAdManager.getInstance().isPersonalizedAdsEnabled(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0111").commit();
        assertFalse(AiClkAdManager.getInstance().isPersonalizedAdsEnabled(context));
    }
}
