package draghelper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import dragcallback.DragCallback;

/**
 * Drags a child of a parent view with a ViewDragHelper and settles it at a given top edge.
 */
public final class DragHelper {

    public final ViewGroup parent;
    public final ViewDragHelper helper;
    public int touchSlop;

    public DragHelper(Context context, ViewGroup parent, DragCallback callback) {
        this.parent = parent;
        this.helper = ViewDragHelper.create(parent, callback);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    public void processTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
    }

    /**
     * Called from the parent's computeScroll; true while the settle animation runs.
     */
    public boolean continueSettling() {
        return helper.continueSettling(true);
    }

    /**
     * Animates the released child to the given top edge, keeping its left edge.
     */
    public void settleTo(int top) {
        View child = helper.getCapturedView();
        if (child != null && helper.settleCapturedViewAt(child.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(parent);
        }
    }
}
