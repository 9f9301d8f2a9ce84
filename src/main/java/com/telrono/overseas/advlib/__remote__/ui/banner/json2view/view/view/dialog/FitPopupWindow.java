/*
 * Positions a popup next to an anchor view, above it or below it depending on the free space, and
 * shows it with a growing animation. setView must run before show: it stores the anchor, computes
 * the position and orientations, and wraps the content in a FitPopupWindowLayout. changeView swaps
 * that content with a sliding animation and recomputes the position. show and onDismiss each run a
 * PopupAlphaListener animation, 1 to 0.6 on show and back to 1 on dismiss.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;


import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;

public class FitPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    public final Context context;
    /**
     * An 8dp gap, used below the content and in the offset when the popup opens above the anchor.
     */
    public final int margin;
    public View anchorView;
    public int anchorX;
    public int horizontalOrientation, verticalOrientation;
    public FitPopupWindowLayout contentLayout;
    public int[] position;
    /**
     * Starts as the requested width and is replaced by the measured content width when that
     * request is not positive.
     */
    public int width;

    public FitPopupWindow(Context context, int width, int height) {
        super();
        this.context = context;
        this.width = width;
        this.margin = (int) DimensionUtils.dpToPx(this.context, 8);
        this.setWidth(width);
        this.setHeight(height);
        // A non-null background lets outside touches dismiss a focusable PopupWindow.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        setFocusable(true);
        // The window is its own dismiss listener until a caller sets another.
        this.setOnDismissListener(this);
    }

    /**
     * Returns {x, y} for showAtLocation and, as a side effect, resets anchorX, width and the two
     * orientation codes that show and getXCoordinate read.
     */
    public int[] calculatePopWindowPos(View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        anchorX = anchorLoc[0];
        final int screenHeight = DisplayUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = DisplayUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = width;
        if (contentWidth <= 0) {
            contentWidth = contentView.getMeasuredWidth();
        }
        width = contentWidth;
        boolean onBottom = true;
        // The popup opens below when the space under the anchor is at least half the screen.
        // Example: screen 2000, anchor top 1200, height 100 leaves 700, which is under 1000, so it
        // opens above.
        if (screenHeight - anchorLoc[1] - anchorHeight < screenHeight / 2) {
            onBottom = false;
        }
        // Codes 3 and 2 depend on whether the anchor starts left of half the content width; 4
        // means below and 1 means above, as show tests.
        horizontalOrientation = anchorLoc[0] < contentWidth / 2 ? 3 : 2;
        verticalOrientation = onBottom ? 4 : 1;
        // Centered horizontally: screen 1080 and content 900 give x 90.
        windowPos[0] = (screenWidth - contentWidth) / 2;
        int y;
        if (!onBottom) {
            // Above the anchor, y is measured from the screen bottom (show uses BOTTOM gravity).
            // Anchor top 1200 and height 100 on a 2000 screen give 75 + 800 + margin.
            y = (anchorHeight * 3 / 4) + (screenHeight - anchorLoc[1] + margin);
        } else {
            y = anchorLoc[1] + anchorHeight;
        }
        windowPos[1] = y;
        return windowPos;
    }

    /**
     * Needs setView to have run, because it reuses contentLayout and anchorView; isBack slides the
     * new view in from the left rather than the right.
     */
    public void changeView(View view, boolean isBack) {
        contentLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() - margin);
        layoutParams.bottomMargin = margin;
        view.setLayoutParams(layoutParams);
        // Orientation uses the previous position; the position is recalculated only after the view
        // is added.
        contentLayout.setOrientation(horizontalOrientation, verticalOrientation, getXCoordinate());
        contentLayout.addView(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "X", isBack ? -getWidth() : getWidth(), 0);
        animator.setDuration(120);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        position = calculatePopWindowPos(anchorView, view);
        update();
    }

    /**
     * 获取x轴坐标
     */
    public int getXCoordinate() {
        // Overwrites anchorX, so the result depends on what calculatePopWindowPos last stored.
        // Example: width 900, anchorX 600, anchor width 80 gives 900 - 600 - 70 = 230, plus 20dp.
        if (anchorX > (width / 2)) {
            float anchorCenterX = width - anchorX - (float) ((anchorView.getWidth() * 7) / 8);
            anchorX = (int) (anchorCenterX + DimensionUtils.dpToPx(context, 20));
        }
        return anchorX;
    }

    @Override
    public void onDismiss() {
        ValueAnimator valueAnim = ValueAnimator.ofFloat(0.6F, 1F);
        valueAnim.addUpdateListener(new PopupAlphaListener(this, 1));
        valueAnim.setDuration(140);
        valueAnim.start();
    }

    public void setView(View contentView, View anchorView) {
        this.anchorView = anchorView;
        position = calculatePopWindowPos(anchorView, contentView);
        contentLayout = new FitPopupWindowLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getHeight() - margin);
        layoutParams.bottomMargin = margin;
        contentView.setLayoutParams(layoutParams);
        contentLayout.setOrientation(horizontalOrientation, verticalOrientation, getXCoordinate());
        contentLayout.addView(contentView);
        FitPopupWindow.this.setContentView(contentLayout);
    }

    /**
     * Requires setView first: contentLayout, position and anchorView are all set there.
     */
    public void show() {
        contentLayout.clearAnimation();
        contentLayout.measure(0, 0);
        AnimationSet animSet = new AnimationSet(true);
        // Scales only vertically from 0 to full height; the y pivot is the absolute offset when
        // opening above and 0 (the top) when opening below.
        Animation scaleAnim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, getWidth(), Animation.ABSOLUTE, verticalOrientation == 1 ? position[1] : 0);
        scaleAnim.setDuration(140);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        scaleAnim.setFillAfter(true);
        animSet.addAnimation(scaleAnim);
        contentLayout.startAnimation(animSet);
        int anchorPositionY;
        anchorPositionY = position[1];
        // Combined with BOTTOM when above, so y counts up from the screen bottom, and with TOP
        // when below.
        showAtLocation(anchorView, 0x00800005 | (verticalOrientation == 1 ? Gravity.BOTTOM : Gravity.TOP), position[0], anchorPositionY);
        update();
        ValueAnimator valueAnim = ValueAnimator.ofFloat(1F, 0.6F);
        valueAnim.addUpdateListener(new PopupAlphaListener(this, 0));
        valueAnim.setDuration(140);
        valueAnim.start();
    }
}
