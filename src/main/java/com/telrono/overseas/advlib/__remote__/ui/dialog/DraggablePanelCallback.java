/*
 * Drag rules for a SwipeDismissLayout. Only anchorView can be captured, and its horizontal
 * position is held at 0. Vertically it is clamped so it never moves below anchorTop. On release
 * the panel slides out if the view was pulled far enough up; otherwise it settles back. Once
 * dragging reaches state 0 while the panel is dismissing, the popup window is closed.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import dragcallback.DragCallback;

public final class DraggablePanelCallback extends DragCallback {
    public final SwipeDismissLayout panel;
    public final View anchorView;

    public DraggablePanelCallback(SwipeDismissLayout panel, View anchorView) {
        this.panel = panel;
        this.anchorView = anchorView;
    }

    /**
     * Waits for drag state 0 with the panel's dismissing flag set, and closes the popup only if it
     * is still showing.
     */
    @Override public void onViewDragStateChanged(int i) {
        if (i == 0 && panel.dismissing && panel.popupWindow != null && panel.popupWindow.isShowing()) {
            panel.popupWindow.dismiss();
        }
    }

    @Override public void onViewReleased(View view) {
        // Slides out when the view ends more than 10dp above anchorBottom; for example,
        // anchorBottom 1000 at density 3 gives a 970 px threshold. Otherwise it settles the view back
        // at anchorTop.
        if (view.getBottom() < panel.anchorBottom - DisplayUtils.dp2px(panel.getContext(), 10.0f)) {
            panel.slideOut();
        } else {
            panel.dragHelper.settleTo(panel.anchorTop);
        }
        // Redraws the panel after either outcome.
        panel.invalidate();
    }

    @Override public int getDragRange() {
        return 0;
    }

    @Override public int clampLeft() {
        return 0;
    }

    /**
     * Dragging works upward only. With anchorTop 200, a requested top of 260 returns 200 and 120
     * stays 120.
     */
    @Override public int clampTop(int i) {
        View panel = this.panel;
        return Math.min(i, ((SwipeDismissLayout) panel).anchorTop);
    }

    @Override public boolean canCapture(View view) {
        return view == anchorView;
    }
}
