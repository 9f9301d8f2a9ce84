/*
 * Styles a TextView as a toast bubble: each constructor ends in applyStyle, which sets 16-unit
 * white text, padding, a rounded translucent black background and elevation. A view built in code
 * therefore looks the same as one inflated from XML.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.toaster.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class ToastTextView extends TextView {
    public ToastTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    public ToastTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ToastTextView(Context context) {
        super(context, null);
        applyStyle();
    }

    public final void applyStyle() {
        setTextSize(16);
        int padding0 = DisplayUtils.dp2px(getContext(), 5);
        // Horizontal padding is double the vertical: if the conversion returns 10, the left and
        // right sides get 20.
        int padding1 = padding0 * 2;
        setPadding(padding1, padding0, padding1, padding0);
        setTextColor(Color.WHITE);
        GradientDrawable drawable = new GradientDrawable();
        // Corner radius and elevation are raw pixel values, not converted like the padding.
        drawable.setCornerRadius(8);
        drawable.setColor(Color.argb(0xBB, 0x00, 0x00, 0x00));
        setBackground(drawable);
        setElevation(5);
    }
}
