package listener;

import android.content.DialogInterface;

import com.telrono.overseas.advlib.__remote__.framework.debug.FloatingPermissionManager;

import helper.OverlayDialogHelper;

/**
 * Buttons of the overlay-permission dialog: 1 opens the system settings page, 0 closes the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final OverlayDialogHelper helper;
    public final int type;

    public DialogClickListener(OverlayDialogHelper helper, int type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 1) {
            try {
                FloatingPermissionManager.requestOverlayPermission(helper.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
