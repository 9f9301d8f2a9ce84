/*
 * Runs when the dislike popup closes. It first forwards the dismissal to the popup window. If a
 * final reason was chosen, shown is set; it then finds the banner that holds the host view and
 * posts a BannerHideRunnable to the main thread. Otherwise it reports that the user closed the
 * popup without choosing.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.view.View;
import android.widget.PopupWindow;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

public final class DislikeDismissListener implements PopupWindow.OnDismissListener {
    public final DislikeDialogNew dislikeDialog;

    public DislikeDismissListener(DislikeDialogNew dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public final void onDismiss() {
        dislikeDialog.popupWindow.onDismiss();
        if (dislikeDialog.shown) {
            try {
                View rootView = dislikeDialog.hostView;
                if (rootView != null) {
                    // The banner found here may be null; BannerHideRunnable then does nothing.
                    ADBanner banner = PositionMapUtils.findBannerFor(rootView);
                    ThreadHelper.getMainHandler().post(new BannerHideRunnable(dislikeDialog, banner));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                BugReporter.reportClassError(DislikeDialogNew.class, "exp_DislikeDialogNew_hideBanner", throwable);
            }
            // Resetting shown means a later dismissal with no reason chosen is reported as a plain
            // close.
            dislikeDialog.shown = false;
        } else {
            DislikeDialogNew.reportDislike(dislikeDialog, "REPORT_USER_DISLIKE_ONCLOSE", "");
        }
    }
}
