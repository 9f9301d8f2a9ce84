/*
 * Restores a download action view's state when it is attached to a window, by reading the status
 * of its download manager. Pending or running downloads are restarted through the ad object, with
 * pausing disabled on the bar's trigger. A paused download instead shows the localized continue
 * text in the Pending indicator state.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.View;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

public final class DownloadStateListener implements View.OnAttachStateChangeListener {
    public final DownloadActionView downloadView;

    public DownloadStateListener(DownloadActionView downloadActionView) {
        this.downloadView = downloadActionView;
    }

    public final void onViewAttachedToWindow(View view) {
        DownloadActionView downloadActionView = this.downloadView;
        DownloadMan2 downloadMan = DownloadActionView.getDownloadManOf(downloadActionView);
        if (downloadMan != null) {
            downloadActionView.mState = downloadMan.getDownloadManStatus();
        } else {
            downloadActionView.mState = DownloadMan2.STATUS_PENDING;
        }
        if (downloadActionView.mState == DownloadMan2.STATUS_PENDING || downloadActionView.mState == DownloadMan2.STATUS_RUNNING) {
            downloadActionView.downloadBar.getDownloadTrigger().canPause = false;
            downloadActionView.mAdsObject.doStartDownload(downloadActionView.getContext(), downloadActionView.downloadBar);
        } else if (downloadActionView.mState == DownloadMan2.STATUS_PAUSED) {
            downloadActionView.actionView.setTextAndState(downloadActionView.getContext().getResources().getString(R.string.qm_oversea_local_continue), IProgressIndicator.ProgressIndicatorState.Pending, true);
        }
    }

    public final void onViewDetachedFromWindow(View view) {
    }
}
