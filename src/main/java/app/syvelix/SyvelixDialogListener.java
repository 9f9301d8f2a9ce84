package app.syvelix;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixCallback;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixVideoController;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.VideoCountDownView;

/**
 * Pauses the reward countdown while the exit dialog shows and resumes it on cancel; exiting closes
 * the banner.
 */
public final class SyvelixDialogListener implements VideoCountDownView.ExitDialogListener {
    public final SyvelixVideoController feed;
    public final int countTime;
    public final Context context;

    public SyvelixDialogListener(SyvelixVideoController videoController, int i, Context context) {
        this.feed = videoController;
        this.countTime = i;
        this.context = context;

    }

    @Override
    public final void onCancel() {
        // countTime is the value captured at construction, so a dialog opened after the countdown
        // ended never restarts it.
        if (this.countTime > 0) {
            this.feed.startCountdown(this.context);
        }
    }

    @Override
    public final void onExit() {
        SyvelixVideoController videoController = this.feed;
        // The banner is removed before onAdClick is reported, so the overlay is gone whenever the
        // callback runs.
        SyvelixVideoController.dismissBanner(videoController);
        SyvelixCallback callback = videoController.callback;
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public final void onShow() {
        if (this.countTime > 0) {
            this.feed.cancelCountdown(null);
        }
    }
}
