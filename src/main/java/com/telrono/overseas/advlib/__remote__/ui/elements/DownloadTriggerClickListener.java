package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

/**
 * Click on the trigger inside a download dialog; the trigger itself then starts, pauses, installs
 * or opens. Type 0: once the download is done (the click installs or opens the app) the dialog
 * has served its purpose and closes; while downloading it stays to show the progress.
 */
public final class DownloadTriggerClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AdsObject adsObject;
    public final Context context;
    public final int type;

    public DownloadTriggerClickListener(Dialog dialog, AdsObject adsObject, Context context, int type) {
        this.dialog = dialog;
        this.adsObject = adsObject;
        this.context = context;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (type == 0 && view instanceof DownloadTrigger) {
            int state = ((DownloadTrigger) view).getDownloadState();
            // 55981 finished, 6 installed.
            if ((state == DownloadMan2.STATUS_FINISHED || state == 6) && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
