package com.telrono.overseas.advlib.__remote__.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 兼容工具类 - 用于处理 Android 不同版本的 API 兼容性问题
 */
public class CompatUtils {

    // 充电类型常量
    public static final int CHARGE_AC = 1;
    /**
     * These match the platform plug values: AC 1, USB 2, wireless 4.
     */
    public static final int CHARGE_USB = 2;
    public static final int CHARGE_WIRELESS = 4;

    /**
     * 获取 Drawable 的兼容方法 - 兼容 Android API 21+
     *
     * @param context 上下文
     * @param resId   资源ID
     * @return Drawable
     */
    public static Drawable getDrawableCompat(Context context, int resId) {
        // Context.getDrawable exists from API 21.
        return context.getDrawable(resId);
    }


    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        try {
            // The overload that takes flags exists only from API 33. Older versions ignore flags.
            if (Build.VERSION.SDK_INT >= 33 /* Build.VERSION_CODES.TIRAMISU */) {
                return context.registerReceiver(receiver, intentFilter, flags);
            } else {
                return context.registerReceiver(receiver, intentFilter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    // 恒为 null 的占位对象
    public static final Object nullValue = null;


}
