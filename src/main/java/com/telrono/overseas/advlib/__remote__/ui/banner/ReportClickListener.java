/*
 * Handles clicks on ad views. Action 0 reports the click through the AdsObject and then clears the
 * view's listener; any other action reports a download-dialog image click.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

public final class ReportClickListener implements View.OnClickListener {
    public final int action;
    public final  AdsObject adObject;

    /**
     * The ad comes first and the action second, the reverse order of ActionClickListener.
     */
    public ReportClickListener(AdsObject adsObject,int i) {
        this.action = i;

        this.adObject = adsObject;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
            if (adObject != null) adObject.onClickedReport();
            // report the click only once
            if (view != null) {
                view.setOnClickListener((View.OnClickListener) null);
            }
                break;
            default:
                AdReporter.reportDownloadDialogClick(
                        adObject,"dialog_image");
            break;

        }

    }
}
