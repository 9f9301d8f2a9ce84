package com.telrono.overseas.advlib.topon.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoListener;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoLayout;
import com.telrono.overseas.advlib.topon.HostTests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdxRewardAdapterTest {

    /** The host loads a rewarded video through the adapter, shows it (the SDK's page), hears it play to its reward, a click on it and its close. */
    @Test
    public void hostLoadsShowsAndHearsTheClose() throws Exception {
        HostTests.placement("reward", AdxRewardAdapter.class, "1004", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATRewardVideoAd rewardVideo = new ATRewardVideoAd(activity, "reward");
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        rewardVideo.setAdListener(new ATRewardVideoListener() {
            @Override public void onRewardedVideoAdLoaded() { seen.add("loaded"); }
            @Override public void onRewardedVideoAdFailed(AdError error) { seen.add("fail " + error.desc); }
            @Override public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) { seen.add("start"); }
            @Override public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) { seen.add("end"); }
            @Override public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo adInfo) { seen.add("play fail " + error.desc); }
            @Override public void onRewardedVideoAdClosed(ATAdInfo adInfo) { seen.add("closed"); }
            @Override public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) { seen.add("click"); }
            @Override public void onReward(ATAdInfo adInfo) { seen.add("reward"); }
        });

        rewardVideo.load();
        HostTests.await(HostTests.size(seen, 1));
        rewardVideo.show(activity, null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup();
        HostTests.await(HostTests.size(seen, 2));
        HostTests.playVideo(controller.get());
        HostTests.find(controller.get().getWindow().getDecorView(), SyvelixVideoLayout.class).performClick();
        HostTests.await(HostTests.size(seen, 5));
        controller.pause().stop().destroy();

        assertEquals("[loaded, start, reward, end, click, closed]", seen.toString());
        assertEquals(1, HostTests.tracked("/track/imp", "1004"));
    }

    /** The bidding placement: the adapter bids the ad's price (the stand-in video ad's ECPM 25, in hundredths of USD: 0.25), which the host reads as the revenue of one impression. */
    @Test
    public void bidAnswersWithTheAdsPrice() throws Exception {
        HostTests.placement("reward-bid", AdxRewardAdapter.class, "1004", true);
        ATRewardVideoAd rewardVideo = new ATRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), "reward-bid");
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        rewardVideo.setAdListener(new ATRewardVideoListener() {
            @Override public void onRewardedVideoAdLoaded() { seen.add("loaded"); }
            @Override public void onRewardedVideoAdFailed(AdError error) { seen.add("fail " + error.desc); }
            @Override public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) { }
            @Override public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) { }
            @Override public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo adInfo) { }
            @Override public void onRewardedVideoAdClosed(ATAdInfo adInfo) { }
            @Override public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) { }
            @Override public void onReward(ATAdInfo adInfo) { }
        });

        rewardVideo.load();
        HostTests.await(HostTests.size(seen, 1));

        assertEquals("[loaded]", seen.toString());
        assertEquals(25 / 100.0 / 1000, rewardVideo.checkAdStatus().getATTopAdInfo().getPublisherRevenue(), 1e-9);
    }

    /** A bid without a unit id is refused once, and no request for an empty slot follows. */
    @Test
    public void missingUnitIdFailsTheBidOnce() throws Exception {
        HostTests.server();
        final List<String> failures = new ArrayList<>();
        ATBiddingListener listener = new ATBiddingListener() {
            @Override
            public void onC2SBiddingResultWithCache(ATBiddingResult result, CustomNativeAd nativeAd) {
                if (!result.isSuccess) {
                    failures.add(result.errorMsg);
                }
            }
        };

        new AdxRewardAdapter().startBiddingRequest(RuntimeEnvironment.getApplication(),
                new HashMap<String, Object>(), new HashMap<String, Object>(), listener);

        assertEquals("[ad_unit_id is null]", failures.toString());
    }
}
