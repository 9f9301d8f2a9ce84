/*
 * Adapts VideoStatusHelper status events to a VideoAdData.VideoAdListener, passing on progress,
 * play start and completion when a listener is present. Completion also stops the countdown of the
 * wrapper's videoStatusHelper.
 */
package ad.applovin.listeners;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.VideoAdData;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.AppLovinAdWrapper;
import com.telrono.overseas.advlib.trdparty.unionset.utils.VideoStatusHelper;

public final class VideoStatusCallback implements VideoStatusHelper.VideoStatusListener {
    private final AppLovinAdWrapper wrapper;
    private final VideoAdData.VideoAdListener listener;

    public VideoStatusCallback(AppLovinAdWrapper wrapper, VideoAdData.VideoAdListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onVideoProgress(int time) {
        AdxLogger.error("AdmobAdModelWrapper", "VideoStatusHelper onVideoProgress = " + time);
        if (listener != null) {
            listener.onVideoProgress(time);
        }
    }

    @Override
    public void onVideoPlayStart(int duration) {
        AdxLogger.error("AdmobAdModelWrapper", "VideoStatusHelper onVideoPlayStart");
        if (listener != null) {
            // The duration given to play start is not passed on, because onVideoAdPlay takes no
            // arguments.
            listener.onVideoAdPlay();
        }
    }

    @Override
    public void onVideoCompleted(int duration, String imgUrl) {
        AdxLogger.error("AdmobAdModelWrapper", "VideoStatusHelper onVideoCompleted");
        if (listener != null) {
            listener.onVideoAdComplete();
        }
        // The helper is stopped after the listener is told of completion, and this step runs even
        // when listener is null.
        wrapper.videoStatusHelper.stopCountdown();
    }
}
