package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that shows a custom view (set by the caller), such as the download hint.
 */
public class StyledToast extends Toast {
    /**
     * The style id callers read before building the view; 0 is the default style.
     */
    public static int style;

    public StyledToast(Context context) {
        super(context);
    }
}
