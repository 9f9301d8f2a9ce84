/*
 * Listener on each ActionSheetDialog row: it runs the item's callback when one is set, then
 * dismisses the sheet. If the callback throws, the dismiss is skipped.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.view.View;

public final class DialogItemClickListener implements View.OnClickListener {
    public final ActionSheetDialog dialog;
    public final DialogItem.ItemClickCallback clickListener;

    public DialogItemClickListener(ActionSheetDialog dialog, DialogItem.ItemClickCallback clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        dialog.dismiss();
    }
}
