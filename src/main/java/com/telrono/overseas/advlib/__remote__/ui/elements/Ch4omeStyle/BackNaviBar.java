/*
 * Builds the default navigation bar. It is a FrameLayout with three parts: a left-hand row holding
 * a 16dp back icon inside a 32dp tappable frame, a grey close label pinned to the right, and a
 * centred single-line black title. The constructor creates and places every child view, so the
 * listener setters that follow only attach callbacks to views that already exist, and each setter
 * also keeps its listener in a public field. Clicks on the back frame and long presses on the
 * title go to dispatchers bound to this bar. Clicks on the back icon, the close label and the
 * title go to listeners supplied later.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle;

import app.view.ClickDispatcher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.LongClickDispatcher;
import com.telrono.overseas.advlib.__remote__.ui.elements.DividerView;

public final class BackNaviBar extends NaviBar {
    /**
     * Listeners are stored exactly as passed to the setters below, including null, and setting a
     * new one replaces the old one.
     */
    public OnClickListener backPressListener;
    public OnClickListener forceCloseListener;
    public NaviBarListener naviGoToListener;
    public OnClickListener titleClickListener;
    public DividerView backView;
    public TextView closeView;
    public TextView titleView;
    public int styleMode;

    public BackNaviBar(Context context) {
        super(context);
        do {
            closeView = null;
            backView = null;
            titleView = null;
            forceCloseListener = null;
            styleMode = STYLE_DEFAULT;
            // This row holds the back button. It is added to the bar after the close label, so the
            // FrameLayout draws it above that label where they overlap.
            LinearLayout _layout_ = new LinearLayout(getContext());
            _layout_.setGravity(Gravity.CENTER_VERTICAL);
            {
                backView = new DividerView(getContext());// 返回按钮
                FrameLayout btnFrame = new FrameLayout(getContext());
                // The icon is a 16dp square centred in a 32dp square frame, so the touch area is
                // larger than the drawn icon. Sizes are given in dp and converted with
                // DisplayUtils.dpToPx.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(DisplayUtils.dpToPx((getContext()), (float) (16)),
                        DisplayUtils.dpToPx((getContext()), (float) (16)));
                p.gravity = Gravity.CENTER;
                btnFrame.addView(backView, p);
                // A click on the frame goes to a ClickDispatcher bound to this bar with the
                // argument 5. This is separate from the back listener, which
                // setOnBackPressListener puts on the inner icon instead.
                btnFrame.setOnClickListener(new ClickDispatcher(this, 5));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtils.dpToPx((getContext()), (float) (32)), // 返回按钮
                        DisplayUtils.dpToPx((getContext()), (float) (32)));
                _layout_.addView(btnFrame, param);// 添加返回按钮
            }
            {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Right gravity with 11dp margins on the top, bottom and right keeps the close
                // label away from the bar's edges.
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 11);
                layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 11);
                layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 11);
                closeView = new TextView(getContext());
                closeView.setText(R.string.qm_oversea_close);
                closeView.setGravity(Gravity.CENTER);
                closeView.setTextSize(14);
                closeView.setTextColor(Color.GRAY);
                addView(closeView, layoutParams); // 关闭按钮
            }
            {
                // The row gets full height and wrap width with no left margin. With only vertical
                // centring given, the back button sits at the bar's left edge.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = 0;
                params.gravity = Gravity.CENTER_VERTICAL; // 垂直居中
                addView(_layout_, params);
            }
            {
                titleView = new TextView(getContext()); //  标题是个TEXT 文本
                titleView.setMaxLines(1);
                // One line and a width of at most nine ems keep a long title narrow, so it stays
                // centred between the side controls.
                titleView.setMaxEms(9);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(17);
                titleView.setTextColor(Color.BLACK);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = DisplayUtils.dpToPx((getContext()), (float) (11));
                layoutParams.bottomMargin = DisplayUtils.dpToPx((getContext()), (float) (11));
                // The title is added last, so it is drawn above the other children wherever they
                // overlap.
                addView(titleView, layoutParams);
            }
            // A long press on the title goes to a LongClickDispatcher with the argument 1. A plain
            // click stays free for setOnTitleClickListener, so the title can take both.
            titleView.setOnLongClickListener(new LongClickDispatcher(this, 1));
        } while (false);

    }

    @Override
    public final void setNaviBarURL(String url) {
    }

    @Override
    public final void setNaviBarTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public final void setOnBackPressListener(OnClickListener onBackPressListener) {
        // Passing null removes the icon's listener. The frame's dispatcher set in the constructor
        // is not affected.
        this.backPressListener = onBackPressListener;
        if (backView != null) {
            backView.setOnClickListener(onBackPressListener);
        }
    }

    @Override
    public final void setOnForceClosePressListener(OnClickListener onForceClosePressListener) {
        this.forceCloseListener = onForceClosePressListener;
        if (closeView != null) {
            closeView.setOnClickListener(onForceClosePressListener);
        }
    }

    @Override
    public final void setOnTitleClickListener(OnClickListener onTitleClickListener) {
        this.titleClickListener = onTitleClickListener;
        if (titleView != null) {
            titleView.setOnClickListener(titleClickListener);
        }
    }

    @Override
    public final void setOnNaviGoToListener(NaviBarListener onNaviGoToListener) {
        this.naviGoToListener = onNaviGoToListener;
    }

}
