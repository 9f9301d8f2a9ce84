/*
 * Runnable carrying one progress update for an AdLandingLayout: it passes state and progress to
 * the download bar's trigger when both exist, and makes a hidden download bar container visible
 * unless the state is Installed.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;

public final class UpdateProgressTask
        implements Runnable {
    public final AdLandingLayout layout;
    public final float progress;
    public final IProgressIndicator.ProgressIndicatorState state;
    public UpdateProgressTask(AdLandingLayout view, IProgressIndicator.ProgressIndicatorState state, float progress) {
        this.layout = view;
        this.state = state;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (layout.downloadBar != null && layout.downloadBar.getDownloadTrigger() != null) {
            layout.downloadBar.getDownloadTrigger().setProgressAndState(state, progress);
        }
        // An Installed update leaves a hidden container hidden; a visible container is never
        // hidden here.
        if (layout.downloadBarContainer != null && layout.downloadBarContainer.getVisibility() != View.VISIBLE) {
            // 未安装完成时显示下载栏
            if (state != IProgressIndicator.ProgressIndicatorState.Installed) {
                layout.downloadBarContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
