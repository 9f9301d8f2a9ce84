package com.telrono.overseas.advlib.topon.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.brilano.sdk.banner.api.ATBannerListener;
import com.brilano.sdk.banner.api.ATBannerView;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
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

    /** The host loads a banner through the adapter, which the SDK draws into the host's banner view. */
    @Test
    public void hostLoadsAndShowsTheRenderedBanner() throws Exception {
        HostTests.placement("banner", AdxBannerAdapter.class, "1005", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId("banner");
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override public void onBannerLoaded() { seen.add("loaded"); }
            @Override public void onBannerFailed(AdError error) { seen.add("fail " + error.desc); }
            @Override public void onBannerClicked(ATAdInfo adInfo) { seen.add("click"); }
            @Override public void onBannerShow(ATAdInfo adInfo) { seen.add("show"); }
            @Override public void onBannerClose(ATAdInfo adInfo) { seen.add("close"); }
            @Override public void onBannerAutoRefreshed(ATAdInfo adInfo) { }
            @Override public void onBannerAutoRefreshFail(AdError error) { }
        });

        bannerView.loadAd();
        HostTests.await(HostTests.size(seen, 2));
        ((ViewGroup) bannerView.getChildAt(0)).getChildAt(0).performClick();
        HostTests.await(HostTests.size(seen, 3));

        // The SDK draws (and exposes) the banner as it loads; the host puts it in its view next.
        assertEquals("[show, loaded, click]", seen.toString());
        assertEquals(1, HostTests.tracked("/track/imp", "1005"));
    }
}
