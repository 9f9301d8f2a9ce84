/*
 * Turns reward video callback keys into adapter event reports and calls on the adapter's reward
 * video listener. Each key logs and reports one event name, then calls the listener. Show, click,
 * close, video start and video complete pass null and are skipped while isReady2() is true. Reward
 * and video error are sent whenever a listener is set. Revenue updates ad info and reports
 * revenue. Unknown keys are ignored.
 */
package app.ads.callbacks;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class RewardCallbackDispatcher implements UnionAd.CallbackListener {
    public final TopOnAdAdapter adapter;

    @Override
    public final void callbackMethod(String key, Object... args) {
        switch (key) {
            case "onADExposed":
                AdxLogger.info("TopOnAdConvertor", "reward show");
                adapter.reportEvent("dspShow");
                // The listener is read from the adapter through static accessors at callback time,
                // not captured at construction, so it reflects what the adapter holds when the key
                // arrives.
                if (TopOnAdAdapter.getRewardVideoListener1(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getRewardVideoListener2(adapter).onAdShow(null);
                }
                return;
            case "onAdClick":
                AdxLogger.info("TopOnAdConvertor", "reward click");
                // Every case reports its adapter event before the listener null check, so the
                // event is recorded even when no listener is set.
                adapter.reportEvent("dspClick");
                if (TopOnAdAdapter.getRewardVideoListener4(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getRewardVideoListener15(adapter).onAdClick(null);
                }
                return;
            case "onAdClosed":
                AdxLogger.info("TopOnAdConvertor", "reward close");
                adapter.reportEvent("dsp_close");
                if (TopOnAdAdapter.getRewardVideoListener9(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getRewardVideoListener10(adapter).onAdClose(null);
                }
                return;
            case "onADVideoReward":
                AdxLogger.info("TopOnAdConvertor", "reward reward");
                adapter.reportEvent("dspReward");
                if (TopOnAdAdapter.getRewardVideoListener13(adapter) != null) {
                    // The reward bundle is empty; no reward amount or name is put into it.
                    Bundle rewardBundle = new Bundle();
                    TopOnAdAdapter.getRewardVideoListener14(adapter).onReward(rewardBundle);
                }
                return;
            case "onADVideoStart":
                AdxLogger.info("TopOnAdConvertor", "reward video start");
                adapter.reportEvent("dspVideoStart");
                if (TopOnAdAdapter.getRewardVideoListener6(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getRewardVideoListener7(adapter).onVideoStart(null);
                }
                return;
            case "onADVideoEnd":
                AdxLogger.info("TopOnAdConvertor", "reward video end");
                adapter.reportEvent("dspVideoEnd");
                if (TopOnAdAdapter.getRewardVideoListener5(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getRewardVideoListener8(adapter).onVideoComplete(null);
                }
                return;
            case "onADVideoError":
                AdxLogger.info("TopOnAdConvertor", "reward error", new Object[0]);
                if (TopOnAdAdapter.getRewardVideoListener11(adapter) != null) {
                    Bundle errorBundle = new Bundle();
                    // Example: args {"no fill"} gives "no fill", null or empty args give "reward
                    // error", and a null first element gives "null".
                    String errorMsg = (args != null && args.length > 0) ? String.valueOf(args[0]) : "reward error";
                    // error_code is always the string "10000", whatever args hold.
                    errorBundle.putString("error_code", "10000");
                    errorBundle.putString("error_msg", errorMsg);
                    TopOnAdAdapter.getRewardVideoListener12(adapter).onVideoError(errorBundle);
                }
                return;
            case "onAdRevenue":
                AdxLogger.info("TopOnAdConvertor", "reward revenue");
                // Ad info is set from args before onRevenueEvent receives the same args; the
                // reward listener is not told of revenue.
                TopOnAdAdapter.setAdInfo(adapter, args);
                adapter.onRevenueEvent(args);
                return;
            default:
        }
    }

    public RewardCallbackDispatcher(TopOnAdAdapter adapter) {
        this.adapter = adapter;
    }
}
