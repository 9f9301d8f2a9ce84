/*
 * Passes video playback events from a VideoStatusHelper to an optional VideoAdListener for a
 * TopOnAdData. Start, progress and completion each log and, when the listener is non-null, call
 * the matching listener method. Completion also stops the countdown of the helper held by the ad
 * data.
 */
package app.ads.callbacks;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.VideoAdData;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdData;
import com.telrono.overseas.advlib.trdparty.unionset.utils.VideoStatusHelper;

public final class VideoStatusBridge implements VideoStatusHelper.VideoStatusListener {
    public final TopOnAdData adapter;
    public final VideoAdData.VideoAdListener listener;

    public VideoStatusBridge(TopOnAdData adapter, VideoAdData.VideoAdListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onVideoCompleted(int playType, String position) {
        // playType and position are not passed on, so the listener only learns that playback
        // completed.
        AdxLogger.error("TopOnAdModelWrapper", "VideoStatusHelper onVideoCompleted");
        VideoAdData.VideoAdListener videoAdListener = this.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdComplete();
        }
        // The countdown is stopped even when listener is null, and only after the listener has
        // been told. videoStatusHelper on the ad data must therefore be set by the time completion
        // arrives.
        this.adapter.videoStatusHelper.stopCountdown();
    }

    @Override
    public final void onVideoPlayStart(int playType) {
        AdxLogger.error("TopOnAdModelWrapper", "VideoStatusHelper onVideoPlayStart");
        VideoAdData.VideoAdListener videoAdListener = this.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlay();
        }
    }

    @Override
    public final void onVideoProgress(int progress) {
        // The progress value reaches the listener unchanged, with no range check here.
        AdxLogger.error("TopOnAdModelWrapper", "VideoStatusHelper onVideoProgress = " + progress);
        VideoAdData.VideoAdListener videoAdListener = this.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoProgress(progress);
        }
    }
}
