package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import x4.r_2;

public final class DraggablePanelCallback extends r_2 {
    public final SwipeDismissLayout panel;
    public final View anchorView;

    public DraggablePanelCallback(SwipeDismissLayout panel, View anchorView) {
        this.panel = panel;
        this.anchorView = anchorView;
    }

    @Override public void G(int i) {
        // Closes the popup only when i is 0, the panel is dismissing and the popup is showing.
        if (i == 0 && panel.dismissing && panel.popupWindow != null && panel.popupWindow.isShowing()) {
            panel.popupWindow.dismiss();
        }
    }

    @Override public void H(View view) {
        // Slides out when the view ends more than 10dp above anchorBottom; for example,
        // anchorBottom 1000 at density 3 gives a 970 px threshold. Otherwise it calls dragHelper.l
        // with anchorTop.
        if (view.getBottom() < panel.anchorBottom - DisplayUtils.dp2px(panel.getContext(), 10.0f)) {
            panel.slideOut();
        } else {
            panel.dragHelper.l(panel.anchorTop);
        }
        panel.invalidate();
    }

    @Override public int j() {
        return 0;
    }

    @Override public int k(int i) {
        View panel = this.panel;
        // Clamps i so it never exceeds anchorTop.
        return Math.min(i, ((SwipeDismissLayout) panel).anchorTop);
    }

    /**
     * Only anchorView qualifies.
     */
    @Override public boolean Q(View view) {
        return view == anchorView;
    }
}
