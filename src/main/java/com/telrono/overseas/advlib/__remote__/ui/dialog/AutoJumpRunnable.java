/*
 * Opens an ad's landing page for a JindanDialog, either from the dialog's handler 3000 ms after
 * show or directly when the image is tapped. It takes the URL from the interaction type. If the
 * URL is empty it returns without jumping, reporting or dismissing. After the jump it reports
 * "JINDAN_LANDING" and dismisses the dialog, which also removes any pending post of itself.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoReporter;

public final class AutoJumpRunnable implements Runnable {
    public final JindanDialog dialog;

    public AutoJumpRunnable(JindanDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void run() {
        JindanDialog jindanDialog = dialog;

        String targetURL = "";

        // Type 2 uses h5_url only when it is non-empty; otherwise it falls to the type-1 test,
        // fails it and keeps the empty URL. Type 1 uses c_url.
        if (jindanDialog.adsObject.getInteractionType() == 2 && !TextUtils.isEmpty(jindanDialog.adsObject.native_material.h5_url)) {
            targetURL = jindanDialog.adsObject.native_material.h5_url;
        } else if (jindanDialog.adsObject.getInteractionType() == 1) {
            targetURL = jindanDialog.adsObject.native_material.c_url;
        }

        if (TextUtils.isEmpty(targetURL)) {
            return;
        }

        //跳转落地页
        new PresenterChain.Builder().addAdsObject(jindanDialog.adsObject)
                .addJumpToTargetH5(jindanDialog.context, targetURL, true)
                .build().onClick(null);

        SyvelixVideoReporter.reportEvent(jindanDialog.getContext(), jindanDialog.adsObject, "JINDAN_LANDING");

        jindanDialog.dismiss();
    }
}
