/*
 * Drag rules for the web container of a ScrollableLandingView. Only that container can be grabbed.
 * It moves vertically between the navigation bar's bottom and the bottom of the video area, which
 * is the video height plus a visible footer. On release it snaps to the nearer end and hides or
 * shows the navigation bar to match.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

public final class DragHelperCallback extends dragcallback.DragCallback {
    public final ScrollableLandingView host;

    public DragHelperCallback(ScrollableLandingView view) {
        this.host = view;
    }

    @Override
    public final void onViewReleased(View releasedChild) {
        ScrollableLandingView host = this.host;
        if (releasedChild == host.webContainer && host.videoPlayer != null) {
            int navEndHeight = host.videoPlayer.getMeasuredHeight();
            if ((host.footerView != null) && (host.footerView.getVisibility() == View.VISIBLE)) {
                navEndHeight += host.footerView.getMeasuredHeight();
            }
            // Halfway test, for example with a 600 px video and no visible footer: a release at
            // top 350 is above 300, so the container snaps down to 600 with the bar hidden. A
            // release at 250 snaps up under the bar. The halving is integer division done before
            // the float cast.
            if (releasedChild.getTop() > ((float) (navEndHeight / 2))) {
                host.gestureHelper.settleTo(navEndHeight);
                host.navigationBar.setAlpha(0.0F);
            } else {
                host.gestureHelper.settleTo(host.navigationBar.getBottom());
                host.navigationBar.setAlpha(1.0F);
            }
            // Invalidating triggers computeScroll in the host, which keeps the settle animation
            // running.
            host.invalidate();
        }
    }

    @Override
    public final boolean canCapture(View child) {
        return child == host.webContainer;
    }

    @Override
    public final int getDragRange() {
        return 1;
    }

    @Override
    public final int clampLeft() {
        // Returning the current left edge stops any sideways movement.
        return host.webContainer.getLeft();
    }

    @Override
    public final int clampTop(int top) {
        ScrollableLandingView host = this.host;
        if (host.videoPlayer != null) {
            int stickyTopEdge = host.navigationBar.getBottom();
            int height = host.videoPlayer.getMeasuredHeight();
            if (host.footerView != null && host.footerView.getVisibility() == View.VISIBLE) {
                height += host.footerView.getMeasuredHeight();
            }
            int stickyTopEdge1 = height;
            int maxAllowedY = stickyTopEdge1;
            // For example, with the bar's bottom at 150 and the range end at 600, a top of 700
            // clamps to 600 and a top of 100 clamps to 150.
            return Math.min(Math.max(stickyTopEdge, top), maxAllowedY);
        }
        return 0;
    }
}
