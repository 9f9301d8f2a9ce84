package helper;

import android.content.Context;

/**
 * What the overlay-permission dialog's buttons act on: the context that asked, and the kind of
 * request (3: overlay permission for the debug bubble).
 */
public final class OverlayDialogHelper {

    public final Context context;
    public final int type;

    public OverlayDialogHelper(Context context, int type) {
        this.context = context;
        this.type = type;
    }
}
