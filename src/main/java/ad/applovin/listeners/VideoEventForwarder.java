/*
 * Bridges an ad's video playback events to the adapter's media state listener and the publisher's
 * ADVideoEventListener, while driving two timers stored on the adapter. On play, when the skip
 * view is a TextView, it shows the view and, for a positive configValue, starts a countdown on it.
 * It also always restarts a CountdownHelper2 on the container, whose finish goes to
 * FinishCallback. Progress updates the adapter's progress bar, completion finishes the container
 * timer with VIDEO_FINISH, and errors are forwarded.
 */
package ad.applovin.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.VideoAdData;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper2;

public final class VideoEventForwarder implements VideoAdData.VideoAdListener {
    private final ApplovinAdConvertor adapter;
    private final IMultiAdObject.ADVideoEventListener videoListener;
    private final View view;
    private final ViewGroup container;

    public VideoEventForwarder(
            ApplovinAdConvertor adapter,
            IMultiAdObject.ADVideoEventListener videoListener,
            View view,
            ViewGroup container
    ) {
        this.adapter = adapter;
        this.videoListener = videoListener;
        this.view = view;
        this.container = container;
    }

    @Override
    public void onVideoAdPlay() {
        if (ApplovinAdConvertor.getMediaStateListener5(adapter) != null) {
            ApplovinAdConvertor.getMediaStateListener6(adapter).onVideoStart();
        }
        // videoListener is called without a null check here and in onVideoAdComplete and
        // onVideoError, so it must be non-null.
        videoListener.onVideoAdPlay();
        AdxLogger.debug("ApplovinAdConvertor", "video onVideoAdPlay");
        //设置跳过按钮的倒计时显示
        if (view instanceof TextView) {
            view.setVisibility(View.VISIBLE);
            // The skip text is set from configValue even when that value is 0 or negative, but the
            // countdown starts only for positive values. For example, a configValue of 5 creates a
            // CountdownHelper with 5 on the skip view.
            ApplovinAdConvertor.setSkipViewText(view, adapter.configValue);
            // 启动倒计时
            if (adapter.configValue > 0) {
                // The previous countdown is stopped before it is replaced, so an older helper is
                // not left running alongside the new one.
                if (adapter.utilsHelper != null) {
                    adapter.utilsHelper.stopCountdown();
                }
                adapter.utilsHelper = new CountdownHelper(adapter.configValue, view);
                adapter.utilsHelper.setListener(new ProgressTickListener(adapter, view));
                adapter.utilsHelper.startCountdown();
            }
        }
        // 取消旧的完成计时，并在容器上重新开始
        if (adapter.videoController != null) {
            // Each play event restarts the container timer: the old timer is stopped rather than
            // finished with a reason, and a fresh one is started.
            adapter.videoController.stopCountdown();
            adapter.videoController = null;
        }
        adapter.videoController = new CountdownHelper2(container);
        adapter.videoController.setListener(new FinishCallback(adapter));
        adapter.videoController.startCountdown();
    }


    @Override
    public void onVideoAdPaused() {

    }

    @Override
    public void onVideoProgress(int value) {
        AdxLogger.debug("ApplovinAdConvertor", "video onVideoProgress duration = " + value + " , adProgressBar = " + adapter.progressBar);
        // Progress is applied only while both the progress container and the bar exist, and the
        // raw value goes to setProgress unchanged.
        if (adapter.progressContainer != null && adapter.progressBar != null) {
            adapter.progressBar.setProgress(value);
        }
    }

    @Override
    public void onVideoAdComplete() {
        if (adapter.videoController != null) {
            // Finishing with VIDEO_FINISH and clearing the field means a later skip click does not
            // finish the same timer again.
            adapter.videoController.finishWithReason("VIDEO_FINISH");
            adapter.videoController = null;
        }
        if (ApplovinAdConvertor.getMediaStateListener1(adapter) != null) {
            ApplovinAdConvertor.getMediaStateListener2(adapter).onVideoCompleted();
        }
        videoListener.onVideoAdComplete();
        AdxLogger.debug("ApplovinAdConvertor", "video onVideoAdComplete");
    }

    @Override
    public void onVideoError() {
        if (ApplovinAdConvertor.getMediaStateListener3(adapter) != null) {
            ApplovinAdConvertor.getMediaStateListener4(adapter).onVideoError(new Bundle());
        }
        videoListener.onVideoError();
    }
}
