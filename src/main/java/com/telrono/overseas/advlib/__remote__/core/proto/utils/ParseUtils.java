/*
 * Converts loosely typed values with defaults: failed casts give the supplied default, and
 * unparsable or empty strings give 0.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 工具
 */
public class ParseUtils {

    /**
     * The sign is optional and digits may be absent, so "-" or "+" alone matches; the value's
     * range is not checked.
     */
    public static final Pattern INTEGER_PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");

    /**
     * 强制类型转换，并在发生错误时提供默认值
     */
    public static <T> T castOrDefault(Object obj, Class<T> clazz, T def) {
        // isAssignableFrom admits subclasses and interfaces; a primitive class such as int.class
        // never matches a boxed value.
        boolean match = clazz != null && obj != null && (clazz == obj.getClass() || clazz.isAssignableFrom(obj.getClass()));
        return !match ? def : (T) obj;
    }

    public static <T extends Object> T cast(Object obj, Class<T> clazz) {
        return castOrDefault(obj, clazz, null);
    }

    public static long parseLong(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Long.valueOf(str).longValue();
            }
        } catch (NumberFormatException e) {
            // Ignore
        }
        return 0;
    }

    public static int parseInt(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Overflow also throws NumberFormatException, so "99999999999" yields 0 just like
                // non-numeric text.
                return Integer.valueOf(str).intValue();
            }
        } catch (NumberFormatException e) {
            // Ignore
        }
        return 0;
    }

    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return INTEGER_PATTERN.matcher(str).matches();
    }

    public static <T extends Integer> int unboxInt(T value) {
        return value == null ? 0 : value.intValue();
    }

}
