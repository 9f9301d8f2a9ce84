/*
 * Handles each tap inside the dislike popup, choosing what to do by the action id given at
 * construction. Ids 0 to 2 replace the popup's content with a sub-page built from a cached JSON
 * style, and report which page was opened. Id 3 rebuilds the main dislike page without reporting
 * anything. All other ids record a final reason, set the dialog's shown flag and dismiss the
 * popup. The shown flag is what DislikeDismissListener reads to choose between hiding the banner
 * and reporting a plain close.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;

public final class DislikeActionListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value not matched by a case, such as 12 or -1, falls to
     * the default branch.
     */
    public final int actionId;
    public final DislikeDialogNew dislikeDialog;

    public DislikeActionListener(DislikeDialogNew dislikeDialog, int actionId) {
        this.actionId = actionId;
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                // If no cached style has this id, the view stays as it was, but the dislike is
                // still reported on the next line.
                JsonStyleBean trash_style = JsonStyleCache.findStyleById("newdisliketrash");
                if (trash_style != null) {
                    dislikeDialog.dialogView = dislikeDialog.getOrCreateView(trash_style, "newdisliketrash", dislikeDialog.context, dislikeDialog.adsObject, dislikeDialog.actionMap);
                    // The true flag is passed for every sub-page (trash, shield, why), and false
                    // only when going back to the main page in case 3.
                    dislikeDialog.popupWindow.changeView(dislikeDialog.dialogView, true);
                }
                DislikeDialogNew.reportDislike(dislikeDialog, "DISLIKE_TRASH", "1");
                break;
            case 1:
                JsonStyleBean shield_style = JsonStyleCache.findStyleById("newdislikeshield");
                if (shield_style != null) {
                    dislikeDialog.dialogView = dislikeDialog.getOrCreateView(shield_style, "newdislikeshield", dislikeDialog.context, dislikeDialog.adsObject, dislikeDialog.actionMap);
                    dislikeDialog.popupWindow.changeView(dislikeDialog.dialogView, true);
                }
                DislikeDialogNew.reportDislike(dislikeDialog, "DISLIKE_SHIELD", "1");
                break;
            case 2:
                JsonStyleBean why_style = JsonStyleCache.findStyleById("newdislikewhy");
                if (why_style != null) {
                    dislikeDialog.dialogView = dislikeDialog.getOrCreateView(why_style, "newdislikewhy", dislikeDialog.context, dislikeDialog.adsObject, dislikeDialog.actionMap);
                    dislikeDialog.popupWindow.changeView(dislikeDialog.dialogView, true);
                }
                DislikeDialogNew.reportDislike(dislikeDialog, "DISLIKE_WHY", "1");
                break;
            case 3:
                // The main page's style comes from selectDialogBean rather than the style cache,
                // and it is stored under the key "newdislikedialog".
                JsonStyleBean dislike_style = dislikeDialog.selectDialogBean(dislikeDialog.adsObject);
                if (dislike_style != null) {
                    dislikeDialog.dialogView = dislikeDialog.getOrCreateView(dislike_style, "newdislikedialog", dislikeDialog.context, dislikeDialog.adsObject, dislikeDialog.actionMap);
                    // Nothing is reported here, so opening the main page again does not count as a
                    // dislike.
                    dislikeDialog.popupWindow.changeView(dislikeDialog.dialogView, false);
                }
                break;
            case 4:
                // shown must be set before dismiss(), because dismissing triggers the dismiss
                // listener, which reads this flag to hide the banner instead of reporting a plain
                // close.
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "DISLIKE_IDEA", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 5:
                dislikeDialog.shown = true;
                // Second argument differs by reason: "2" for blocking the user, "3" for blocking
                // the class, "1" for every other reason.
                DislikeDialogNew.reportDislike(dislikeDialog, "SHILED_USER", "2");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 6:
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "SHILED_CLASS", "3");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 7:
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "SHIELD_SEEN", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 8:
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "TRASH_SEX", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 9:
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "TRASH_OVER", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 10:
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "TRASH_FAKE", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
            case 11:
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "TRASH_OLD", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
            default:
                // Catch-all for ids above 11 or below 0, each reported as the copy reason.
                dislikeDialog.shown = true;
                DislikeDialogNew.reportDislike(dislikeDialog, "TRASH_COPY", "1");
                dislikeDialog.popupWindow.dismiss();
                break;
        }
    }
}
