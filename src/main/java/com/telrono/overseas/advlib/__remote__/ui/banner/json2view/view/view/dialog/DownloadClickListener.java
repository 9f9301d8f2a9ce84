/*
 * Click handler for the download button in a download supervision dialog. It reports the dialog
 * click, then builds a presenter chain that starts a download from the ad's click URL and runs it
 * against the dialog's download bar. When the ad carries the feature id checked below, it also
 * shows a "starting download" toast if the download manager is already running, and closes the
 * dialog.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.elements.toaster.ui.ToastTextView;

import toast.StyledToast;

public final class DownloadClickListener implements View.OnClickListener {
    public final Context context;
    public final AdsObject adsObject;
    public final DownloadSuperviseDialog dialog;

    public DownloadClickListener(DownloadSuperviseDialog dialog, AdsObject adsObject, Context context) {
        this.dialog = dialog;
        this.adsObject = adsObject;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // With a null ads object the click is ignored: nothing is reported and the dialog stays
        // open.
        if (adsObject != null) {
            AdReporter.reportDownloadDialogClick(adsObject, "dialog_download");
            // The chain is marked as not posting a click event, so only the download start runs
            // through it and the click report above is the only one sent.
            PresenterChain.Builder builder = new PresenterChain.Builder().addAdsObject(adsObject).addIsPostClickEvent(false);
            DownloadBar2 downloadBar = dialog.downloadBar;
            builder.addStartDownload(context, downloadBar, adsObject.getClickUrl(), true).build().onClick(dialog.downloadBar);
            // Without this feature the dialog stays open after the download starts; with it, the
            // dialog is always dismissed, whether or not a toast is shown.
            if (adsObject.hasExpFeature("932704")) {
                DownloadMan2 downloadMan = dialog.downloadMan;
                // The toast appears only when the manager is present and in the running state; a
                // null manager just skips it.
                if (downloadMan != null && downloadMan.getDownloadManStatus() == DownloadMan2.STATUS_RUNNING) {
                    Context appContext = AppContextUtils.getAppContext();
                    String toastTips = context.getResources().getString(R.string.qm_oversea_local_start_downloading);
                    ToastTextView toastText = new ToastTextView(appContext);
                    toastText.setText(toastTips);
                    Toast toast = new StyledToast(toastText.getContext());
                    toast.setView(toastText);
                    // Duration 1 equals Toast.LENGTH_LONG.
                    toast.setDuration(1);
                    toast.show();
                }
                dialog.dismiss();
            }
        }
    }
}
