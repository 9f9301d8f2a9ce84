package scroll;

import androidx.core.widget.NestedScrollView;

/**
 * Receives the vertical offset of a NestedScrollView each time it scrolls.
 */
public interface ScrollOffsetListener extends NestedScrollView.OnScrollChangeListener {

    void onScrollChanged(NestedScrollView scrollView, int verticalOffset);

    @Override
    default void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChanged(v, scrollY);
    }
}
