/*
 * Handles the two cancel controls of the download dialog. A tap sends an sdk event under
 * "syvelix_dialog" that says which control was used, then cancels the dialog.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public final class CancelClickListener implements View.OnClickListener {
    public final SyvelixVideoDownloadDialog dialog;
    /**
     * Selects the op1 label that is reported. 0 means the cancel icon; any other value means the
     * cancel button.
     */
    public final int kind;

    public CancelClickListener(SyvelixVideoDownloadDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The two branches differ only in the op1 label. In both, the event is read from the
        // dialog's ad trace data before the dialog is cancelled.
        switch (kind) {
            case 0: {
                final HashMap<String, String> item = maps.
                        MapFactory.of("op1", "CLICK_CANCEL_ICON");
                NetworkReporter.reportSdkEvent(AppContextUtils
                        .getAppContext(), dialog.adsObject.getTraceRcvBean(), "syvelix_dialog", item);
                // Uses cancel rather than dismiss, so any cancel handling on the dialog also runs.
                dialog.cancel(); return;
            }
            default: {
                final HashMap<String, String> item = maps.
                        MapFactory.of("op1", "CLICK_CANCEL_BTN");
                NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(),
                        dialog.adsObject.getTraceRcvBean(), "syvelix_dialog", item);
                dialog.cancel(); return;
            }
        }
    }
}
