/*
 * Handles rewarded-video events by name, logging each one and reporting click, show, close and
 * reward through the adapter. App callbacks are read from the adapter through numbered static
 * getters: one getter is null-checked and a different one is called. Start, click, show, close and
 * end reach the app only when isReady2() is false. Reward and exposure failure have no isReady2()
 * check, and failure builds an error Bundle for onVideoError.
 */
package ad.applovin.listeners;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class RewardVideoEventCallback implements UnionAd.CallbackListener {
    public final ApplovinAdConvertor adapter;

    public RewardVideoEventCallback(ApplovinAdConvertor c) {
        this.adapter = c;
    }

    @Override
    public final void callbackMethod(String a, Object... objects) {
        ApplovinAdConvertor c = this.adapter;
        switch (a) {
            case "onADVideoStart": {
                AdxLogger.info("ApplovinAdConvertor", "reward start上报");
                // Video start and video end are only forwarded to the listener. The adapter
                // reports neither of them.
                if (ApplovinAdConvertor.getRewardVideoListener9(c) != null && !c.isReady2()) {
                    ApplovinAdConvertor.getRewardVideoListener10(c).onVideoStart(null);
                }

                return;
            }
            case "onAdClick": {
                AdxLogger.info("ApplovinAdConvertor", "reward click上报");
                c.reportEvent("dspClick");
                if (ApplovinAdConvertor.getRewardVideoListener1(c) != null && !c.isReady2()) {
                    ApplovinAdConvertor.getRewardVideoListener2(c).onAdClick(null);
                }

                return;
            }
            case "onADExposed": {
                AdxLogger.info("ApplovinAdConvertor", "reward show上报");
                if (ApplovinAdConvertor.getRewardVideoListener3(c) != null && !c.isReady2()) {
                    ApplovinAdConvertor.getRewardVideoListener4(c).onAdShow(null);
                }

                // For show, the listener is called before "dspShow" is reported, whereas click
                // reports first.
                c.reportEvent("dspShow");
                return;
            }
            case "onAdClosed": {
                AdxLogger.info("ApplovinAdConvertor", "reward close上报");
                if (ApplovinAdConvertor.getRewardVideoListener13(c) != null && !c.isReady2()) {
                    ApplovinAdConvertor.getRewardVideoListener14(c).onAdClose(null);
                }

                c.reportEvent("dsp_close");
                return;
            }
            case "onADVideoEnd": {
                AdxLogger.info("ApplovinAdConvertor", "reward end上报");
                if (ApplovinAdConvertor.getRewardVideoListener11(c) != null && !c.isReady2()) {
                    ApplovinAdConvertor.getRewardVideoListener12(c).onVideoComplete(null);
                }

                return;
            }
            case "onADVideoReward": {
                AdxLogger.info("ApplovinAdConvertor", "reward 奖励上报");
                c.reportEvent("dspReward");
                // The reward is passed on even when isReady2() is true, unlike the start, click,
                // show, close and end events.
                if (ApplovinAdConvertor.getRewardVideoListener7(c) != null) {
                    ApplovinAdConvertor.getRewardVideoListener8(c).onReward(null);
                }

                return;
            }
            case "onAdRevenue": {
                c.onRevenueEvent(objects);
                return;
            }
            case "onADExposureFailed": {
                AdxLogger.info("ApplovinAdConvertor", "reward show fail上报");
                if (ApplovinAdConvertor.getRewardVideoListener5(c) != null) {
                    String message;
                    // The message is the first payload element via String.valueOf, or "reward
                    // error" when there is no payload. The error_code is always "10000".
                    if (objects != null && objects.length > 0) {
                        message = String.valueOf(objects[0]);
                    } else {
                        message = "reward error";
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("error_code", "10000");
                    bundle.putString("error_msg", message);
                    ApplovinAdConvertor.getRewardVideoListener6(c).onVideoError(bundle);
                }
            }
        }
    }
}
