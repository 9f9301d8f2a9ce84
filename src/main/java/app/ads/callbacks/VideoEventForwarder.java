/*
 * Passes video playback events to the adapter's media state listener and the app's video listener,
 * and drives two countdowns. On play, a CountdownHelper counts down the skip text when the view is
 * a TextView, and a new CountdownHelper2 tracks the container. Completion finishes that helper
 * with "VIDEO_FINISH". The adapter's utilsHelper and unionUtils fields are shared with
 * SkipVideoClickListener and CountdownTickListener.
 */
package app.ads.callbacks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.VideoAdData;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper2;

public final class VideoEventForwarder implements VideoAdData.VideoAdListener {
    public final TopOnAdAdapter adapter;
    public final IMultiAdObject.ADVideoEventListener listener;
    public final View view;
    public final ViewGroup container;

    @Override
    public final void onVideoAdComplete() {
        // The helper is set to null after finishing, so a skip click that comes later finds
        // nothing left to finish.
        if (adapter.utilsHelper != null) {
            adapter.utilsHelper.finishWithReason("VIDEO_FINISH");
            adapter.utilsHelper = null;
        }
        if (TopOnAdAdapter.getMediaStateListener3(adapter) != null) {
            TopOnAdAdapter.getMediaStateListener4(adapter).onVideoCompleted();
        }
        // listener is used without a null check, so it must be non-null when the object is built.
        listener.onVideoAdComplete();
        AdxLogger.debug("TopOnAdConvertor", "video onVideoAdComplete", new Object[0]);
    }

    @Override
    public final void onVideoAdPaused() {
        // no-op
    }

    @Override
    public final void onVideoAdPlay() {
        if (TopOnAdAdapter.getMediaStateListener1(adapter) != null) {
            TopOnAdAdapter.getMediaStateListener2(adapter).onVideoStart();
        }
        listener.onVideoAdPlay();
        AdxLogger.debug("TopOnAdConvertor", "video onVideoAdPlay", new Object[0]);
        // The skip countdown runs only when the view is a TextView; any other view gets only the
        // progress helper below.
        if (view instanceof TextView) {
            view.setVisibility(View.VISIBLE);
            // The text is drawn once from the stored value before any countdown starts, so it
            // shows straight away.
            TopOnAdAdapter.updateSkipViewText(adapter.configValue, view);
            // Example: configValue 5 starts a countdown from 5, and each tick writes the remaining
            // count back into configValue; a value of 0 or below shows the text with no countdown.
            if (adapter.configValue > 0) {
                // Any earlier skip countdown is stopped before the field is replaced, so it does
                // not keep ticking against the same view.
                if (adapter.unionUtils != null) {
                    adapter.unionUtils.stopCountdown();
                }
                adapter.unionUtils = new CountdownHelper(adapter.configValue, view);
                adapter.unionUtils.setListener(new CountdownTickListener(adapter, view));
                adapter.unionUtils.startCountdown();
            }
        }
        // A helper left from an earlier play is ended with stopCountdown rather than
        // finishWithReason, then replaced.
        if (adapter.utilsHelper != null) {
            adapter.utilsHelper.stopCountdown();
            adapter.utilsHelper = null;
        }
        // Every play creates a fresh progress helper whose finish is sent to reportVideoDuration
        // through ProgressFinishListener.
        adapter.utilsHelper = new CountdownHelper2(container);
        adapter.utilsHelper.setListener(new ProgressFinishListener(adapter));
        adapter.utilsHelper.startCountdown();
    }

    @Override
    public final void onVideoError() {
        if (TopOnAdAdapter.getMediaStateListener5(adapter) != null) {
            TopOnAdAdapter.getMediaStateListener6(adapter).onVideoError(new Bundle());
        }
        listener.onVideoError();
    }

    @Override
    public final void onVideoProgress(int progress) {
        AdxLogger.debug("TopOnAdConvertor", "video onVideoProgress duration = " + progress + " , adProgressBar = " + adapter.progressBar, new Object[0]);
        // Progress is applied only when both progressBarView and progressBar are set; the log line
        // above prints it either way.
        if (adapter.progressBarView != null && adapter.progressBar != null) {
            adapter.progressBar.setProgress(progress);
        }
    }

    public VideoEventForwarder(TopOnAdAdapter adapter, IMultiAdObject.ADVideoEventListener listener, View view, ViewGroup container) {
        this.adapter = adapter;
        this.listener = listener;
        this.view = view;
        this.container = container;
    }
}
