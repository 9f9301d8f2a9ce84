package com.telrono.overseas.advlib.topon;

import android.app.Activity;
import android.app.Dialog;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.interstitial.api.ATInterstitialListener;
import com.telrono.overseas.advlib.topon.interstitial.AdxInterstitialAdapter;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part and no more: the TopOn host's settings name this SDK's interstitial adapter for
 * a placement (with the SDK's slot id as ad_unit_id), the host loads the placement and shows the
 * ad once it is loaded, then the user closes it. The SDK asks the ad service stand-in on a free
 * local port (HostTests); the slot is -Dtopon.unit (1003 by default, an interstitial of the
 * stand-in's inventory).
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnHostExample {

    @Test
    public void loadAndShow() throws Exception {
        HostTests.placement("example-placement", AdxInterstitialAdapter.class, System.getProperty("topon.unit", "1003"), false);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ATInterstitial interstitial = new ATInterstitial(activity, "example-placement");
        final String[] outcome = {null};
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                System.out.println("TopOn host example: loaded, showing");
                interstitial.show(activity, null);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                outcome[0] = "load failed: " + error.code + " " + error.desc;
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                System.out.println("TopOn host example: impression on " + adInfo.getNetworkName());
                Dialog shown = ShadowDialog.getLatestDialog();
                shown.dismiss();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                System.out.println("TopOn host example: clicked");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                outcome[0] = "closed";
            }
        });
        interstitial.load();

        // The SDK starts and answers on its own threads and through the main thread.
        HostTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        System.out.println("TopOn host example: " + (outcome[0] != null ? outcome[0] : "no answer within 15 s"));
    }
}
