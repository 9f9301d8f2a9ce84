package texts;

import android.content.Context;

import com.telrono.overseas.advlib.R;

/**
 * The toast texts shown while a deep link opens the app store or the app.
 */
public final class ToastTexts {
    public static String marketJumpText;
    public static String appJumpText;

    public static void load(Context context) {
        marketJumpText = context.getString(R.string.qm_oversea_local_jumping_market);
        appJumpText = context.getString(R.string.qm_oversea_local_jumping_app);
    }
}
