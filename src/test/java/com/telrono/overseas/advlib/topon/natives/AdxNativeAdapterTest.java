package com.telrono.overseas.advlib.topon.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.telrono.overseas.advlib.topon.HostTests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdxNativeAdapterTest {

    /** The host loads a native ad through the adapter, binds it to a view and hears the impression and click. */
    @Test
    public void hostLoadsBindsAndCountsTheImpression() throws Exception {
        HostTests.placement("native", AdxNativeAdapter.class, "1006", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        ATNative loader = new ATNative(activity, "native", new ATNativeNetworkListener() {
            @Override public void onNativeAdLoaded() { seen.add("loaded"); }
            @Override public void onNativeAdLoadFail(AdError error) { seen.add("fail " + error.desc); }
        });

        loader.makeAdRequest();
        HostTests.await(HostTests.size(seen, 1));
        NativeAd nativeAd = loader.getNativeAd();
        assertEquals("Stand-in app", nativeAd.getAdMaterial().getTitle());
        assertEquals("Open Now", nativeAd.getAdMaterial().getCallToActionText());
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) { seen.add("impressed"); }
            @Override public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) { seen.add("clicked"); }
            @Override public void onAdVideoStart(ATNativeAdView view) { }
            @Override public void onAdVideoEnd(ATNativeAdView view) { }
            @Override public void onAdVideoProgress(ATNativeAdView view, int progress) { }
        });
        ATNativeAdView view = new ATNativeAdView(activity);
        TextView title = new TextView(activity);
        view.addView(title);
        activity.setContentView(view);
        ATNativePrepareInfo info = new ATNativePrepareInfo();
        info.setClickViewList(Collections.<View>singletonList(title));
        nativeAd.prepare(view, info);
        HostTests.await(HostTests.size(seen, 2));
        title.performClick();
        HostTests.await(HostTests.size(seen, 3));

        assertEquals("[loaded, impressed, clicked]", seen.toString());
        assertEquals(1, HostTests.tracked("/track/imp", "1006"));
    }

    /** The bidding placement bids the ad's price (the app ad's ECPM 18, in hundredths of USD: 0.18). The native adapter has no close event (the ad's listener knows exposure, click and failure only). */
    @Test
    public void bidAnswersWithTheAdsPrice() throws Exception {
        HostTests.placement("native-bid", AdxNativeAdapter.class, "1006", true);
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        ATNative loader = new ATNative(Robolectric.buildActivity(Activity.class).setup().get(), "native-bid", new ATNativeNetworkListener() {
            @Override public void onNativeAdLoaded() { seen.add("loaded"); }
            @Override public void onNativeAdLoadFail(AdError error) { seen.add("fail " + error.desc); }
        });

        loader.makeAdRequest();
        HostTests.await(HostTests.size(seen, 1));

        assertEquals("[loaded]", seen.toString());
        assertEquals(18 / 100.0 / 1000, loader.getNativeAd().getAdInfo().getPublisherRevenue(), 1e-9);
    }

    /** A placement without an ad_unit_id fails the load before the SDK is asked. */
    @Test
    public void emptyUnitIdFailsTheLoad() throws Exception {
        HostTests.placement("native-empty", AdxNativeAdapter.class, "", false);
        final List<String> seen = new ArrayList<>();
        new ATNative(Robolectric.buildActivity(Activity.class).setup().get(), "native-empty", new ATNativeNetworkListener() {
            @Override public void onNativeAdLoaded() { seen.add("loaded"); }
            @Override public void onNativeAdLoadFail(AdError error) { seen.add("fail " + error.desc); }
        }).makeAdRequest();

        assertEquals("[fail unitId is empty.]", seen.toString());
    }

    /** A null ad is a load error and leaves no wrapper behind. */
    @Test
    public void nullAdIsALoadErrorAndNoWrapper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdxNativeAdapter adapter = new AdxNativeAdapter();
        final List<String> seen = new ArrayList<>();
        adapter.mLoadListener = new ATCustomLoadListener() {
            @Override public void onAdCacheLoaded(CustomNativeAd... nativeAds) { seen.add("loaded"); }
            @Override public void onAdLoadError(String errorCode, String errorMsg) { seen.add(errorMsg); }
        };

        new AdxNativeLoadListener(adapter, activity, new AdapterLoadCallback(adapter)).onADLoaded(null);

        assertEquals("[onADLoaded but iMultiAdObject is null]", seen.toString());
        assertNull(adapter.nativeWrapper);
        assertNull(adapter.multiAdObject);
    }
}
