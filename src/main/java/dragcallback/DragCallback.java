package dragcallback;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * ViewDragHelper.Callback reduced to what a vertically dragged panel decides: which child may be
 * captured, its vertical range, where its edges may go, and what happens on release.
 */
public abstract class DragCallback extends ViewDragHelper.Callback {

    public abstract boolean canCapture(View child);

    public abstract int getDragRange();

    public abstract int clampLeft();

    public abstract int clampTop(int top);

    public abstract void onViewReleased(View releasedChild);

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return canCapture(child);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return getDragRange();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return clampLeft();
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return clampTop(top);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        onViewReleased(releasedChild);
    }
}
