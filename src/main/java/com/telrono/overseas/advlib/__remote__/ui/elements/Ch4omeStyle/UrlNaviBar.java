/*
 * Provides an editable address bar: a single-line text field and a "TOUR" button side by side
 * across the screen width. Submitting goes through submitUrl, which reads the field, passes
 * non-empty text to the stored NaviBarListener and then hides the keyboard. The field's Go key is
 * handled by a GoActionListener, and the button's click and long press by dispatchers, all bound
 * to this bar. The title, back, close and title-click setters do nothing here.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle;

import app.view.ClickDispatcher;
import inputactions.GoActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.LongClickDispatcher;

public final class UrlNaviBar extends NaviBar {
    public EditText urlInput;
    public Button goButton;
    public NaviBarListener naviGoToListener;

    public UrlNaviBar(Context context) {
        super(context);
        {
            urlInput = new EditText(getContext()); // 地址可编辑的输入框
            goButton = new Button(getContext()); // 前往按钮
            goButton.setText("TOUR");
            LinearLayout layout = new LinearLayout(getContext()); // 整个导航条
            addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)); // 添加整个导航条
            // The split uses the display width, not the bar's own measured width. At 1081 pixels
            // the button gets 1081 / 4 = 270 and the field gets 1081 - 270 = 811, so the two
            // always add up to the full width despite integer division.
            int sWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            layout.addView(urlInput, new LinearLayout.LayoutParams(sWidth - sWidth / 4, FrameLayout.LayoutParams.MATCH_PARENT)); //输入框
            layout.addView(goButton, new LinearLayout.LayoutParams(sWidth / 4, FrameLayout.LayoutParams.MATCH_PARENT)); //前往
            goButton.setOnClickListener(new ClickDispatcher(this, 7));// 按下前往按钮
            goButton.setOnLongClickListener(new LongClickDispatcher(this, 2));
            urlInput.setSingleLine();
            // Single-line input with IME_ACTION_GO makes the keyboard show a Go key instead of
            // inserting a newline.
            urlInput.setImeOptions(EditorInfo.IME_ACTION_GO);
            urlInput.setOnEditorActionListener(new GoActionListener(this));
        }
    }


    /**
     * Empty text or a missing listener skips the callback. Focus is still cleared and the keyboard
     * hidden whenever the input method service is available, and the listener always runs before
     * the keyboard is hidden.
     */
    public static void submitUrl(UrlNaviBar ba) {
        InputMethodManager imm = (InputMethodManager) ba
                .getContext()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);// 隐藏输入法
        String url = ba.urlInput.getText().toString(); // 抓取输入文本
        if (!TextUtils.isEmpty(url) && ba.naviGoToListener != null) {
            ba.naviGoToListener.onNaviGoto(ba, url); // 突发链接跳跃事件
        }
        if (imm != null) {
            ba.urlInput.clearFocus();
            imm.hideSoftInputFromWindow(ba.urlInput.getWindowToken(), 0); // 隐藏输入框
        }
    }

    @Override
    public final void setNaviBarURL(String url) {
        if (urlInput != null) {
            urlInput.setText(url);
        }
    }

    @Override
    public final void setNaviBarTitle(String title) {

    }

    @Override
    public final void setOnNaviGoToListener(NaviBarListener onNaviGoToListener) {
        this.naviGoToListener = onNaviGoToListener;
    }

    @Override
    public final void setOnBackPressListener(OnClickListener onBackPressListener) {

    }

    @Override
    public final void setOnForceClosePressListener(OnClickListener onForceClosePressListener) {

    }

    @Override
    public final void setOnTitleClickListener(OnClickListener onTitleClickListener) {

    }
}
