package permission;

import android.content.Context;

public final class PermissionHelper {

    /**
     * PackageManager.PERMISSION_GRANTED when this app holds the permission, PERMISSION_DENIED
     * otherwise.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }
}
