package launch;

import android.content.Context;

import com.telrono.overseas.advlib.R;

/**
 * The toast text shown while a click opens an installed app.
 */
public final class LaunchHint {
    public static String message;

    public static void load(Context context) {
        message = context.getString(R.string.qm_oversea_local_jumping_app);
    }
}
