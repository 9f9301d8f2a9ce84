package com.dorratix.plugin;

import static com.telrono.overseas.advlib.topon.HostTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telrono.overseas.advlib.ui.front.ADBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a click on a shown ad leads to, from the app's start through the plugin's ad calls against
 * the ad service stand-in: the landing page in the SDK's browser, the impression and click reports,
 * and an app-download ad's APK download ending in the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickJourneyTest extends PluginTests {
    @Test
    public void interstitialClickOpensTheLandingPageAndReportsImpressionAndClick() throws Exception {
        showAndClickInterstitial("1003", "i1");

        Intent started = nextStarted();
        assertNotNull("no landing page was started", started);
        assertEquals(ADBrowser.class.getName(), started.getComponent().getClassName());
        ADBrowser browser = Robolectric.buildActivity(ADBrowser.class, started).setup().get();
        WebView web = find(browser.getWindow().getDecorView(), WebView.class);
        assertNotNull("the browser shows no web view", web);
        ShadowLooper.idleMainLooper();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/media/landing.html?ad=image_landing&slot=1003"));

        assertFalse(server.awaitReceived("/track/imp", 1, 5000).isEmpty());
        assertFalse(server.awaitReceived("/track/clk", 1, 5000).isEmpty());
        assertEquals("1003", awaitReport("/besnew", "dspShow").param("opt_slotid"));
        assertEquals("1003", awaitReport("/besnew", "dspClick").param("opt_slotid"));
    }
}
