/*
 * Builds ARGB color ints and a solid-color bitmap. Alpha is either added into the top byte
 * (withAlpha, makeOpaque) or scaled down from the color's own alpha (fadeColor), using the
 * android.graphics.Color packing.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 颜色相关
 */
public class ColorUtils {

    public static final int DEFAULT_COLOR = 0xff1778ad;

    /**
     * 添加透明度，返回带透明度的颜色
     *
     * @param rgb 颜色
     * @param a   alpha，取值 [0, 255]
     */
    public static int withAlpha(int rgb, int a) {
        // Adds a shifted into the top byte, so rgb's top byte must be zero: 0x1778ad with a = 255
        // gives 0xff1778ad, the DEFAULT_COLOR.
        return (rgb + 0x1000000 * a);
    }

    public static int fadeColor(float percentage, int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Scales the existing alpha by 1 - percentage and truncates: alpha 200 at percentage 0.25
        // gives 150.
        int alpha = (int) (Color.alpha(color) * (1f - percentage));
        return Color.argb(alpha, red, green, blue);
    }

    public static int makeOpaque(int color) {
        return withAlpha(color & 0x00ffffff, 255);
    }

    public static Bitmap createSolidBitmap(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }

}
