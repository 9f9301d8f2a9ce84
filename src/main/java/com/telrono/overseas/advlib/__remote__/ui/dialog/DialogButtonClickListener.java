/*
 * Handles the two JindanDialog buttons by action code: 0 is the main image, and any other value is
 * the close button.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoReporter;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final JindanDialog dialog;

    public DialogButtonClickListener(JindanDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        switch (this.action) {
            case 0: {
                JindanDialog jindanDialog = this.dialog;
                SyvelixVideoReporter.reportEvent(jindanDialog.getContext(), jindanDialog.adsObject, "JINDAN_JUMP_LANDPAGE_BY_USER_CLICK");

                //用户手动点击，直接执行跳转操作且从队列中删除任务
                JindanDialog jindanDialog2 = this.dialog;
                // The pending delayed run is removed before the direct call, so the landing jump
                // happens once instead of again when the timer fires. If no URL is found, the
                // dialog stays open.
                jindanDialog2.handler.removeCallbacks(jindanDialog2.dismissTask);
                this.dialog.dismissTask.run();
                return;
            }
            // Dismisses only while showing. JindanDialog.dismiss also cancels the pending auto
            // jump.
            default: {
                JindanDialog jindanDialog = this.dialog;
                if (jindanDialog.isShowing()) {
                    this.dialog.dismiss();
                    return;
                }
                return;
            }
        }

    }
}
