package layout;

import android.view.ViewGroup;

/**
 * Plain width/height layout params.
 */
public class SizeParams extends ViewGroup.LayoutParams {

    public SizeParams(int width, int height) {
        super(width, height);
    }
}
