package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base view of the floating debug bubble, which draws itself.
 */
public class FloatingViewBase extends View {

    public FloatingViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
