package tips;

import android.content.Context;

import com.telrono.overseas.advlib.R;

/**
 * The toast text shown when a landing page download finds the app already installed.
 */
public final class TipText {

    public static String text;

    public static void load(Context context) {
        text = context.getString(R.string.qm_oversea_local_open_application);
    }
}
