/*
 * Click handler for the video close dialog. Mode 0 cancels the dialog, and any other mode closes
 * the page. Each branch first reports an syvelix_withdraw_dialog event, with the ad's trace bean
 * and an op1 value for the action.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public final class DialogCloseClickListener implements View.OnClickListener
{

    public final int mode;
    public final SyvelixVideoCloseDialog dialog;

    public DialogCloseClickListener(SyvelixVideoCloseDialog ref0, int ref1)
    {
        mode = ref1;
        dialog = ref0;
    }

    @Override
    public final void onClick(View view)
    {
        switch(mode) {
            // Reported before cancel, so the event is sent even though the dialog goes away.
            case 0: {
                HashMap map = maps.MapFactory.mapOf("op1", "CLICK_CANCEL_ICON");
                NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), dialog.adsObject.getTraceRcvBean(), "syvelix_withdraw_dialog", map);
                dialog.cancel();
                return;
            }
            default: {
                HashMap map = maps.MapFactory.mapOf("op1", "CLICK_CLOSE_PAGE");
                NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), dialog.adsObject.getTraceRcvBean(), "syvelix_withdraw_dialog", map);
                // The dialog's own close listener gets the clicked view first, and then the host
                // Activity is finished. When the context is not an Activity, only the listener
                // runs.
                if(dialog.closeClickListener != null)
                    dialog.closeClickListener.onClick(view);
                if(dialog.context instanceof Activity)
                    ((Activity)dialog.context).finish();
                return;
            }
        }
    }

}
