package com.telrono.overseas.advlib.topon.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.brilano.sdk.banner.api.ATBannerListener;
import com.brilano.sdk.banner.api.ATBannerView;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.topon.HostTests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdxBannerAdapterTest {

    /** The host's banner view of the placement, whose callbacks go into seen by name. */
    static ATBannerView bannerView(String placementId, final List<String> seen) {
        ATBannerView bannerView = new ATBannerView(Robolectric.buildActivity(Activity.class).setup().get());
        bannerView.setPlacementId(placementId);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override public void onBannerLoaded() { seen.add("loaded"); }
            @Override public void onBannerFailed(AdError error) { seen.add("fail " + error.desc); }
            @Override public void onBannerClicked(ATAdInfo adInfo) { seen.add("click"); }
            @Override public void onBannerShow(ATAdInfo adInfo) { seen.add("show"); }
            @Override public void onBannerClose(ATAdInfo adInfo) { seen.add("close"); }
            @Override public void onBannerAutoRefreshed(ATAdInfo adInfo) { }
            @Override public void onBannerAutoRefreshFail(AdError error) { }
        });
        return bannerView;
    }

    /** The host loads a banner through the adapter, which the SDK draws into the host's banner view; the user clicks it, then its close view. */
    @Test
    public void hostLoadsAndShowsTheRenderedBanner() throws Exception {
        HostTests.placement("banner", AdxBannerAdapter.class, "1005", false);
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        ATBannerView bannerView = bannerView("banner", seen);

        bannerView.loadAd();
        HostTests.await(HostTests.size(seen, 2));
        ((ViewGroup) bannerView.getChildAt(0)).getChildAt(0).performClick();
        HostTests.await(HostTests.size(seen, 3));
        PositionMapUtils.findViewByName(bannerView, "image_close").performClick();
        HostTests.await(HostTests.size(seen, 4));

        // The SDK draws (and exposes) the banner as it loads; the host puts it in its view next.
        assertEquals("[show, loaded, click, close]", seen.toString());
        assertEquals(1, HostTests.tracked("/track/imp", "1005"));
    }

    /** A placement without an ad_unit_id fails the load before the SDK is asked. */
    @Test
    public void emptyUnitIdFailsTheLoad() throws Exception {
        HostTests.placement("banner-empty", AdxBannerAdapter.class, "", false);
        List<String> seen = new ArrayList<>();

        bannerView("banner-empty", seen).loadAd();

        assertEquals("[fail unitId is empty.]", seen.toString());
    }
}
