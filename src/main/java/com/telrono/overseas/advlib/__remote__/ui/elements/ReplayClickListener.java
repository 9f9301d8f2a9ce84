/*
 * On click, asks the item's listener to replay when one is set. It then always records the click
 * on the ad and reports the replay event through ReportHelper, even when there is no listener.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;

public final class ReplayClickListener implements View.OnClickListener {
    public final EndViewBuilder item;

    public ReplayClickListener(EndViewBuilder item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        EndViewBuilder builder = this.item;
        if (builder.listener != null) {
            builder.listener.replay();
        }

        builder.adsObject.onClickedReport();
        ReportHelper.report(builder.context,
                builder.adsObject, "REPORT_VIDEO_CLICK_REPLAY");
    }
}
