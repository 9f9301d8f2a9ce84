package Ad;

import android.content.Context;

import com.telrono.overseas.advlib.R;

/**
 * The toast text shown while an SDK link opens the app store.
 */
public final class DeleteInstallPackageTask {
    public static String message;

    public static void loadMessage(Context context) {
        message = context.getString(R.string.qm_oversea_local_jumping_market);
    }
}
