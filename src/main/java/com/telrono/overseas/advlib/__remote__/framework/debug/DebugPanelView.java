/*
 * Builds a full-screen, semi-transparent overlay window holding a scrolling panel with a row of
 * close, copy, v4 and ads buttons and a white text area below them. The constructor lays the
 * children out in one RelativeLayout and adds the view to the WindowManager straight away, as an
 * application-overlay window on Android O and later or a system-alert window before. After that
 * the view is never re-added: hide and show only change alpha and touch/focus flags through
 * updateViewLayout, and the shown flag records which state is current. The owner supplies button
 * callbacks and the back-key listener through setters.
 */
package com.telrono.overseas.advlib.__remote__.framework.debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class DebugPanelView extends ScrollView {

    /**
     * Fixed ids let RelativeLayout rules refer to siblings: the buttons chain left to right by
     * RIGHT_OF, and the text is placed BELOW the close button.
     */
    public static final int BTN_CLOSE_ID = 1000;
    public static final int BTN_COPY_ID = 1001;
    public static final int CONTENT_TEXT_ID = 1002;
    public static final int BTN_V4_ID = 1003;
    public static final int BTN_ADS_ID = 1004;

    public WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final Context context;
    public OnBackPressListener backPressListener;
    public final Button closeButton;
    public final Button copyButton;
    public final Button v4Button;
    public final Button adsButton;
    public final TextView contentText;
    /**
     * Tracks the visible state so hide and show each act only once per change; it is still false
     * if adding the window failed.
     */
    public boolean shown;

    public DebugPanelView(Context context, WindowManager wm) {
        super(context);
        this.windowManager = wm;
        this.context = context;

        // 全屏滑动设置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // 半透明背景色
        setBackgroundColor(Color.parseColor("#AC000000"));

        // 按钮父容器 relativeLayout
        RelativeLayout topBtnLayout = new RelativeLayout(context);
        topBtnLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBtnLayout.setPadding(DisplayUtils.dpToPx(context, 8), 0, DisplayUtils.dpToPx(context, 8), 0);
        // A ScrollView takes a single direct child, so every button and the text go into this one
        // RelativeLayout.
        addView(topBtnLayout);

        // 关闭按钮
        closeButton = new Button(context);
        closeButton.setId(BTN_CLOSE_ID);
        closeButton.setText("close");
        closeButton.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBtnLayout.addView(closeButton);

        // 复制按钮
        copyButton = new Button(context);
        copyButton.setId(BTN_COPY_ID);
        copyButton.setText("copy");
        RelativeLayout.LayoutParams params_btn_copy = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_btn_copy.leftMargin = DisplayUtils.dpToPx(context, 8);
        params_btn_copy.addRule(RelativeLayout.RIGHT_OF, BTN_CLOSE_ID);
        copyButton.setLayoutParams(params_btn_copy);
        topBtnLayout.addView(copyButton);

        // v4广告按钮
        v4Button = new Button(context);
        v4Button.setId(BTN_V4_ID);
        v4Button.setText("v4");
        RelativeLayout.LayoutParams v4ButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v4ButtonParams.leftMargin = DisplayUtils.dpToPx(context, 8);
        v4ButtonParams.addRule(RelativeLayout.RIGHT_OF, BTN_COPY_ID);
        v4Button.setLayoutParams(v4ButtonParams);
        topBtnLayout.addView(v4Button);

        // ads广告按钮
        adsButton = new Button(context);
        adsButton.setId(BTN_ADS_ID);
        adsButton.setText("ads");
        RelativeLayout.LayoutParams adsButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsButtonParams.leftMargin = DisplayUtils.dpToPx(context, 8);
        adsButtonParams.addRule(RelativeLayout.RIGHT_OF, BTN_V4_ID);
        adsButton.setLayoutParams(adsButtonParams);
        topBtnLayout.addView(adsButton);

        // show msg
        contentText = new TextView(context);
        contentText.setId(CONTENT_TEXT_ID);
        contentText.setTextColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_text.topMargin = DisplayUtils.dpToPx(context, 10);
        // Because all buttons share the close button's row, anchoring below it puts the text under
        // the whole button row.
        params_text.addRule(RelativeLayout.BELOW, BTN_CLOSE_ID);
        contentText.setLayoutParams(params_text);
        topBtnLayout.addView(contentText);

        /* 添加悬浮窗 */
        try {
            // shown is set only after addView succeeds, so it stays false if adding fails and the
            // exception is swallowed here.
            addToWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh layoutParams on each call; hide and show later edit this same object in place.
     * Any exception from addView, such as a missing overlay permission, propagates to the caller.
     */
    public final void addToWindow() {
        /* 添加悬浮窗 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        /* 大小 */
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.gravity = Gravity.CENTER;
        // The window is left focusable, so it receives key events and dispatchKeyEvent can see the
        // back key; ALT_FOCUSABLE_IM keeps the soft keyboard from attaching to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        windowManager.addView(this, layoutParams);

        shown = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a press triggers the listener, so key repeats and the
            // matching ACTION_UP do not fire it again.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (this.backPressListener != null) {
                    this.backPressListener.onPress();
                }
            }
        }
        // The event still goes to the superclass, so the listener has no effect on whether it is
        // reported as handled.
        return super.dispatchKeyEvent(event);
    }

    public void hide() {
        if (isShowing()) {
            shown = false;
            layoutParams.alpha = 0.0F;
            // Besides making the view invisible, hiding lets touches pass through and drops focus,
            // so the panel no longer receives the back key until show restores the flags.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    public void setContentText(CharSequence charSequence) {
        contentText.setText(charSequence);
    }

    public void setOnAdsBtnClickListener(View.OnClickListener onClickListener) {
        adsButton.setOnClickListener(onClickListener);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    public void setOnCloseBtnClickListener(View.OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void setOnCopyBtnClickListener(View.OnClickListener onClickListener) {
        copyButton.setOnClickListener(onClickListener);
    }

    public void setOnV4BtnClickListener(View.OnClickListener onClickListener) {
        v4Button.setOnClickListener(onClickListener);
    }

    public void show() {
        // The parent check skips views that were never attached or were removed by the manager,
        // since updateViewLayout needs the view to be attached to the window manager.
        if (!isShowing() && getParent() != null) {
            shown = true;
            layoutParams.alpha = 1.0F;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public interface OnBackPressListener {
        void onPress();
    }
}
