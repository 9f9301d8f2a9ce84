/*
 * Hosts a popup's content and lets a DragHelper slide it, while a GestureDetector screens touches
 * first. attach must run before layout or touch: it stores the anchor view and window and builds
 * both helpers, and onLayout and onTouchEvent use them without null checks. Each layout records
 * the anchor's top and bottom, and slideOut uses that bottom as the settle distance. computeScroll
 * keeps redrawing while the helper is still settling.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import draghelper.DragHelper;

public class SwipeDismissLayout extends RelativeLayout {
    public DragHelper dragHelper;
    public GestureDetector gestureDetector;
    public View anchorView;
    public int anchorTop, anchorBottom;

    public PopupWindow popupWindow;

    public boolean dismissing = false;

    public SwipeDismissLayout(Context context) {
        super(context);

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Posting another animation frame while continueSettling returns true is what drives the
        // settle step by step.
        if (dragHelper != null && dragHelper.continueSettling()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper != null) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reads anchorView unguarded, so a layout before attach throws NullPointerException.
        anchorTop = anchorView.getTop();
        anchorBottom = anchorView.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A gesture the detector consumes is passed on as a click to the window, but only when the
        // window implements View.OnClickListener; all other events go to the drag helper.
        // Returning true keeps every event in this layout.
        if (gestureDetector.onTouchEvent(event)) {
            if (popupWindow instanceof View.OnClickListener) {
                ((View.OnClickListener) popupWindow).onClick(this);
            }
        } else {
            if (dragHelper != null) {
                dragHelper.processTouchEvent(event);
            }
        }
        return true;
    }

    public void attach(final View attachView, PopupWindow window) {
        anchorView = attachView;
        popupWindow = window;
        DraggablePanelCallback panelCallback = new DraggablePanelCallback(this, attachView);
        dragHelper = new DragHelper(getContext(), this, panelCallback);
        dragHelper.touchSlop = (int) (1.0F * dragHelper.touchSlop);
        gestureDetector = new GestureDetector(getContext(), new NoOpGestureListener());
    }


    public void slideOut() {
        dismissing = true;
        // Targets minus the anchor's bottom from the last layout; for example a bottom of 600
        // settles to -600.
        dragHelper.settleTo(-anchorBottom);
    }
}
