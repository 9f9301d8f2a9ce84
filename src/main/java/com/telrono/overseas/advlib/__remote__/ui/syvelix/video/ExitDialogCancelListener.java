/*
 * When the exit dialog is cancelled, reports EXIT_DIALOG_CANCEL and then notifies the view's exit
 * listener.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.content.DialogInterface;

public final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    public final VideoCountDownView view;

    public ExitDialogCancelListener(VideoCountDownView view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Without an exit listener, the cancel is not reported either.
        if (view.exitDialogListener != null) {
            Context context = view.getContext();
            // Elapsed time is totalTime minus countTime. For example, 30 total with 12 left
            // reports 18.
            SyvelixVideoReporter.reportPlayEvent(context, view.adsObject, "EXIT_DIALOG_CANCEL", view.totalTime - view.countTime, view.totalTime, "");
            view.exitDialogListener.onCancel();
        }
    }
}
