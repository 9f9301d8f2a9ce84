package com.telrono.overseas.advlib.__remote__.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.DownloadSuperviseDialog;
import com.telrono.overseas.advlib.__remote__.ui.dialog.JindanDialog;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoReporter;

// Shared click listener; action selects which click it handles
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Action 0 takes an _imp_adbanner and AdsObject, 1 a DownloadSuperviseDialog and AdsObject, 2
     * a Context and AdsObject; any other value does nothing (its case belonged to another library's
     * in-app message display and is left out). A mismatched target or payload throws
     * ClassCastException.
     */
    public final int action;
    public final  Object target;
    public final Object payload;

    public ActionClickListener(int action, Object obj,Object obj2) {
        this.action = action;
        this.target = obj;
        this.payload = obj2;

    }

    @Override
    public final void onClick(View view) {
        switch (this.action){
            case 1:
                DownloadSuperviseDialog downloadSuperviseDialog = (DownloadSuperviseDialog) target;

                downloadSuperviseDialog.dismiss();
                AdReporter.reportDownloadDialogClick(
                        (AdsObject) payload,"dialog_close");
            break;
            case 0:
                _imp_adbanner banner = (_imp_adbanner) target;
                AdsObject adObject = (AdsObject) payload;

                Bundle bundle = new Bundle();
                // The banner's event callback fires before doClick, with an empty bundle.
                banner.callbackonADEventTriggered(0, bundle);
                // The download bar is null unless a styled download ad stored one.
                adObject.doClick(banner.linearLayout.getContext(), view, banner.downloadBar, null);
            break;
            case 2:
                Context context = (Context) target;
                AdsObject adsObject = (AdsObject) payload;

                JindanDialog jindanDialog = new JindanDialog(context, adsObject);


            jindanDialog.show();
            SyvelixVideoReporter.reportEvent(context, adsObject, "JINDAN_CLICK");

            break;
            default:
                break;


        }

    }
}
