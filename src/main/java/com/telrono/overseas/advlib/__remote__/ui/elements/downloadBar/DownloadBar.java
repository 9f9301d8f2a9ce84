/*
 * Adapts the download progress view for a download bar by supplying its indicator view and the
 * text shown for each progress state. The superclass takes the context, the ad object and a bar of
 * the same-named elements.DownloadBar type, so that parameter is written fully qualified.
 * createProgressPushView returns a DownloadProgressBar. buildIndicatorStateMap maps each progress
 * state to a localized label.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.downloadBar;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadProgressView;
import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;
import com.telrono.overseas.advlib.__remote__.ui.elements.ProgressIndicatorView;

import java.util.Map;

public class DownloadBar extends DownloadProgressView {
    public DownloadBar(@NonNull Context context, @NonNull AdsObject adsObject, @NonNull com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar bar) {
        super(context, adsObject, bar);
    }

    @Override
    public ProgressIndicatorView createProgressPushView(Context context, AdsObject adsObject) {
        return new DownloadProgressBar(context);
    }

    @Override
    public Map buildIndicatorStateMap() {
        // Running holds a format template, not finished text: %d takes the whole percent and %%
        // gives a literal sign, so 42 formats as "42%". Pending and Canceled share the
        // download-now label, so a cancelled download offers to start again.
        return new CollectionBuilders.MapBuilder<>()
                .append(IProgressIndicator.ProgressIndicatorState.Pending, getContext().getResources().getString(R.string.qm_oversea_download_now))//立即下载
                .append(IProgressIndicator.ProgressIndicatorState.Running, "%d%%")
                .append(IProgressIndicator.ProgressIndicatorState.Finished, getContext().getResources().getString(R.string.qm_oversea_immediate_installation))//立即安装
                .append(IProgressIndicator.ProgressIndicatorState.Error, getContext().getResources().getString(R.string.qm_oversea_local_retry))
                .append(IProgressIndicator.ProgressIndicatorState.Pause, getContext().getResources().getString(R.string.qm_oversea_local_continue_download))//继续下载
                .append(IProgressIndicator.ProgressIndicatorState.Installed, getContext().getResources().getString(R.string.qm_oversea_open_immediately))//立即打开
                .append(IProgressIndicator.ProgressIndicatorState.Canceled, getContext().getResources().getString(R.string.qm_oversea_download_now)) // 立即下载
                .getMap();
    }

    public DownloadBar(Context context) {
        super(context);
    }
}
