/*
 * Download button whose progress indicator is a RoundProgressView, kept in progressView2 once
 * createProgressPushView has built it. buildIndicatorStateMap gives the label for each progress
 * state, taking Pending from triggerProperty's default text and the rest from string resources.
 * refreshText and setStateText write labels straight into that indicator and do nothing while
 * progressView2 is still null.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;

import java.util.Map;

public class DownloadButton extends DownloadProgressView {

    public static interface CountDownListener {
        public void onFinish();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    public int getDownloadState() {
        return mState;
    }

    public DownloadButton(Context context) {
        super(context);
    }

    public DownloadButton(@NonNull Context context, @NonNull AdsObject adsObject, @NonNull DownloadBar downloadBar) {
        super(context, adsObject, downloadBar);
    }

    @Override
    public ProgressIndicatorView createProgressPushView(Context context, AdsObject adsObject) {

        // Stored as well as returned so refreshText and setStateText can change its labels later.
        progressView2 = new RoundProgressView(context);

        progressView2.setAdsObject(adsObject);
        return progressView2;
    }

    @Override
    public Map buildIndicatorStateMap() {
        // Labels come from the view's own context, and no Canceled entry is added, so that state
        // gets no label from this table.
        return new CollectionBuilders.MapBuilder<IProgressIndicator.ProgressIndicatorState, String>()
                .append(IProgressIndicator.ProgressIndicatorState.Pending, triggerProperty.getDefaultText())
                .append(IProgressIndicator.ProgressIndicatorState.Running, getContext().getResources().getString(R.string.qm_oversea_downloading))
                .append(IProgressIndicator.ProgressIndicatorState.Finished, getContext().getResources().getString(R.string.qm_oversea_immediate_installation))
                .append(IProgressIndicator.ProgressIndicatorState.Error, getContext().getResources().getString(R.string.qm_oversea_local_retry))
                .append(IProgressIndicator.ProgressIndicatorState.Installed, getContext().getResources().getString(R.string.qm_oversea_local_immediate_experience))
                .append(IProgressIndicator.ProgressIndicatorState.Pause, getContext().getResources().getString(R.string.qm_oversea_local_continue_download)).getMap();
    }

    public CountDownListener countDownListener;

    public void refreshText() {
        try {
            if (progressView2 != null) {
                // Both labels are set without a redraw and show on the next draw; setText skips
                // empty text, and any exception, such as a missing resource, is swallowed and
                // leaves the labels as they were.
                progressView2.setText(getContext().getResources().getString(R.string.qm_oversea_local_continue_download), IProgressIndicator.ProgressIndicatorState.Pause, false);
                progressView2.setText(triggerProperty.getDefaultText(), IProgressIndicator.ProgressIndicatorState.Pending, false);
            }
        } catch (Exception e) {
        }
    }

    public void setStateText(IProgressIndicator.ProgressIndicatorState state, String text) {
        // Redraws at once; null or empty text is ignored by setText and the old label stays.
        if (progressView2 != null)
            progressView2.setText(text, state, true);
    }

    public RoundProgressView progressView2;
}
