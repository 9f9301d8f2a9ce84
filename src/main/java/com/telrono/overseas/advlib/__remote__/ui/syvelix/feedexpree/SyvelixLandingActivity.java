/*
 * Controls an ad landing page that wraps an Activity. initIntent reads the request id and the slot
 * id from the intent, takes the cached ad for that slot and converts it to an AdsObject. If there
 * is no usable ad, the activity is finished; otherwise a SyvelixVideoController starts with a
 * countdown. The SyvelixCallback methods forward to the event reporter, which initIntent creates,
 * so initIntent must run before any of them. The page also observes the EventBus and treats a
 * message with code 147 as an ad show. onPageDestroy reports, unregisters the observer and cancels
 * the countdown.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.trdparty.unionset.network.SyvelixLandingEntity;
import com.telrono.overseas.advlib.ui.front.AdActivityBase;

import java.util.Observable;
import java.util.Observer;

public class SyvelixLandingActivity extends AdActivityBase implements SyvelixCallback, Observer {
    /**
     * This stays null until initIntent builds it, and stays null for good when the ad data is
     * missing. For that reason each use checks it first.
     */
    public SyvelixVideoController countdownTimer;
    public AdsObject adData;
    public SyvelixEventReporter eventReporter;

    public SyvelixLandingActivity(Activity activity) {
        super(activity);
    }

    @Override
    public void onAdShow() {
        // Posts codes 35 and then 32 before the controller is touched, so the events go out even
        // when no controller exists.
        eventReporter.reportEvent35();
        if (countdownTimer != null) {
            AdxLogger.logAll("激励落地页--业务方发放奖励走cpc");
            countdownTimer.setTimeMode(true);
        }
    }

    @Override
    public void onAdClick() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onAdClose() {
        eventReporter.reportEvent30();
    }

    @Override
    public void onRewardReached() {
        eventReporter.reportEvent31();
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onLandingPageOpen() {
        eventReporter.reportEvent33();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // When the extra is missing, the id defaults to 0, and the resulting reporter posts
        // nothing.
        int intExtra = intent.getIntExtra("request_id", 0);
        eventReporter = new SyvelixEventReporter(intExtra);
        String stringExtra = intent.getStringExtra("adslotid");
        MultiAdObject ad = SyvelixAdCache.getInstance().getAd(stringExtra);
        if (ad != null) {
            ICliBundle convert2ICliBundle = ad.convert2ICliBundle();
            // adData stays null when nothing is cached for the slot or when the conversion returns
            // null. The check below then finishes the activity.
            adData = convert2ICliBundle != null ? AdsObject.fromICliBundle(convert2ICliBundle) : null;
        }
        if (adData == null || adData.native_material == null) {
            // Finishing does not return early: the observer registration after this branch still
            // runs, and onPageDestroy later removes it.
            activity.finish();
        } else {
            AdxLogger.info("SyvelixLandPageActivity", "激励落地页");
            String cUrl = adData.native_material.c_url;
            boolean z = false;
            int i = 0;
            // Only ads with this feature get a timed countdown, with z set to true. All others
            // keep i at 0, so setCountTime receives 0.
            if (adData.hasExpFeature("680868")) {
                z = true;
                SyvelixLandingEntity syvelixLandingConfig = MtlConfigManager.getInstance().getSyvelixLandingConfig();
                i = syvelixLandingConfig != null ? syvelixLandingConfig.countDownTime : 0;
                // Fall back to the video length, or 15 seconds
                if (i == 0) {
                    // Example: if the config gives countDownTime 0 and the video lasts 20 s, i
                    // becomes 20. If the video length is also 0, i becomes 15.
                    i = adData.getVideoDuration() > 0 ? adData.getVideoDuration() : 15;
                }
            }
            countdownTimer = new SyvelixVideoController(this, intent, adData);
            // Converts seconds to milliseconds, so 20 becomes 20000.
            countdownTimer.setCountTime(i * 1000);
            countdownTimer.showDelayed(activity.hashCode(), z, true);
        }
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void onBackPressed() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        AdxLogger.info("SyvelixLandPageActivity", "页面销毁");
        // The destroy event is posted before the page stops observing the bus.
        eventReporter.reportEvent29();
        EventBus.getInstance().removeObserver(this);
        if (countdownTimer != null && activity != null) {
            countdownTimer.cancelCountdown(activity);
        }
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void update(Observable observable, Object obj) {
        // Any other object from the bus is ignored. Each message with code 147 runs onAdShow
        // again, so codes 35 and 32 are posted again every time.
        if ((obj instanceof Message2) && ((Message2) obj).code == 147) {
            onAdShow();
        }
    }
}
