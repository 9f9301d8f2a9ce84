/*
 * Turns video player state codes into actions on the owning layout: showing and hiding the loading
 * indicator while buffering, running completion handling once, reporting load time when playback
 * starts, and posting a failure message on the event bus. It reads and writes the owner's fields
 * directly, including isEndFrameShown, isLoaded, requestId and isActive, so each callback depends
 * on the layout's state at the moment it arrives.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload.PreloadManager;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayer;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Map;

public final class VideoStateListener2 implements VideoPlayer.VideoStateListener {
    public final SyvelixVideoLayout owner;
    public final Context context;
    public final AdsObject adsObject;

    public VideoStateListener2(SyvelixVideoLayout outer, Context context, AdsObject adsObject) {
        this.owner = outer;
        this.context = context;
        this.adsObject = adsObject;
    }

    @Override
    public final void onVideoStateChanged(int state, long extra) {
        SyvelixVideoLayout owner = this.owner;
        switch (state) {
            case 8: // buffering start
                owner.showLoading();
                break;
            case 9: // buffering end
                owner.hideLoading();
                break;
            case 5: // playback completed
                AdxLogger.logAll("激励视频播放结束--isPlayEnd:" + owner.isEndFrameShown);
                if (!owner.isEndFrameShown) {
                    // The countdown task is removed before completion handling so it stops
                    // ticking; an end frame already on screen skips this, so completion runs only
                    // once.
                    SyvelixVideoLayout.MAIN_HANDLER.removeCallbacks(owner.countdownRunnable);
                    owner.onPlayerCompleted(context);
                }
                break;
            case 0: // playback started
                // Whole seconds since startTime, so 4500 ms gives 4.
                long loadDuration = (System.currentTimeMillis() - owner.startTime) / 1000;
                AdxLogger.logAll("激励视频播放开始, 加载时长 = " + loadDuration + "秒");
                Map opt_loading_time = new CollectionBuilders.MapBuilder().append("opt_loading_time", loadDuration).getMap();
                SyvelixVideoReporter.reportEventWithParams(owner.hostContext, owner.ad, "BEGIN_PLAY_LOAD_TIME", opt_loading_time);
                owner.onClose();

                // preload the h5 page once
                AdsObject ad = owner.ad;
                // isLoaded limits the h5 preload to one per layout, even if playback starts again.
                if (ad != null && ad.hasExpFeature("100169") && !owner.isLoaded) {
                    PreloadManager.getInstance().preloadHtml(owner.ad.native_material.h5_url);
                    owner.isLoaded = true;
                }
                break;
            case -200: // playback failed
                NativeMaterial m = adsObject.native_material;
                String url = m == null ? "adsObject.native_material == null" : m.url;
                AdxLogger.logAll("激励视频播放失败--url " + url);
                // Posted only when a request id is known and the layout is still active; this case
                // then falls through to default.
                if (owner.requestId != 0 && owner.isActive) {
                    EventBus.getInstance().post(new Message2(33, owner.requestId));
                }
            default:
                break;
        }
    }
}
