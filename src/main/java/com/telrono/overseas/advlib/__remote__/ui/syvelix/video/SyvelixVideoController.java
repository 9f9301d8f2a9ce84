/*
 * Links a SyvelixVideoView to ad reporting and loading. onVideoShown sends the VIDEO_SHOW event,
 * optionally the ad's own show report and an EventBus message. parseConfig turns description JSON
 * into a SyvelixVideoDesConfig, and requestAd asks for one ad on the configured syvelix slot, with
 * results handled by AdLoadHandler.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.JsonUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;

public class SyvelixVideoController {
    public final AdsObject adsObject;
    public final SyvelixVideoView callback;
    public final Context context;
    public final Intent intent;

    public SyvelixVideoController(Context context, Intent intent, String slotId, SyvelixVideoView syvelixVideoView, AdsObject adsObject) {
        this.intent = intent;
        this.callback = syvelixVideoView;
        this.context = context;
        this.adsObject = adsObject;
    }

    /**
     * The VIDEO_SHOW event is always sent; reportShow only controls the ad's own show report.
     */
    public void onVideoShown(boolean reportShow, int eventValue) {
        Context context = this.context;
        AdsObject adsObject = this.adsObject;
        SyvelixVideoReporter.reportEvent(context, adsObject, SyvelixVideoReporter.EVENT_VIDEO_SHOW);
        if (reportShow) {
            adsObject.onShowedReport();
        }
        // A value of 0 posts nothing; any other value is posted as message 30 with that value.
        if (eventValue != 0) {
            EventBus.getInstance().post(new Message2(30, Integer.valueOf(eventValue)));
        }
    }

    /**
     * Never returns null. Empty JSON, a parse exception or a null parse result all yield a default
     * SyvelixVideoDesConfig.
     */
    public SyvelixVideoDesConfig parseConfig(String json, String extra) {
        SyvelixVideoDesConfig syvelixVideoDesConfig = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                syvelixVideoDesConfig = JsonUtils.fromJson(json, SyvelixVideoDesConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (syvelixVideoDesConfig == null) {
            return new SyvelixVideoDesConfig();
        }
        return syvelixVideoDesConfig;
    }

    public void requestAd(Context context) {
        String syvelixVideoSlotId = MtlConfigManager.getInstance().getSyvelixVideoSlotId();
        // With no slot id configured, the user sees a "no ads, try again later" message and no
        // request is made.
        if (TextUtils.isEmpty(syvelixVideoSlotId)) {
            ToastUtils.showMessage(context, context.getResources().getString(R.string.qm_oversea_local_no_ads_try_again_later));
        } else {
            // Requests a single ad of type 4 with a 100x200 banner size. The handler gets this
            // controller, the slot id and the context.
            AdRequestDispatcher.requestAd(new AdRequestParam.Builder().adslotID(syvelixVideoSlotId).adType(4).bannerSize(100, 200).adLoadListener(new AdLoadHandler(this, syvelixVideoSlotId, context)).adCount(1).build());
        }
    }
}
