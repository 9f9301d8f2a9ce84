/*
 * Null-and-empty tests for strings, arrays, collections, maps and JSONObject, plus lookups that
 * fall back to a default instead of failing. The generic isEmpty dispatches on runtime type, while
 * the typed variants, getArrayElement and getMapValue build on the same null-or-size checks.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工具类
 */
public class EmptyUtils {

    public static <T> T firstNonNull(T one, T two) {
        if (one == null) {
            return two;
        }

        return one;
    }

    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    public static <T> boolean isNotEmpty(T obj) {
        return !isEmpty(obj);
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isDigitsOnly(String str) {
        // str must be non-null; only ASCII '0' to '9' pass, so "12" passes while "" and "-1"
        // return false.
        final int len = str.length();
        if (len == 0) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (!isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public static boolean isEmptyArray(Object obj) {
        // Works for primitive arrays too, through reflection; any non-array object counts as
        // empty.
        return obj == null || !obj.getClass().isArray() || Array.getLength(obj) <= 0;
    }

    public static <T> boolean isEmptyObjectArray(T[] a) {
        return a == null || a.length <= 0;
    }

    public static boolean isEmptyCollection(Collection<? extends Object> coll) {
        return coll == null || coll.size() <= 0;
    }

    public static boolean isEmptyMap(Map<? extends Object, ? extends Object> map) {
        return map == null || map.size() <= 0;
    }

    /**
     * Only String, List, Map, JSONObject and Object[] are measured; any other non-null value, such
     * as a Set or an int[], counts as not empty.
     */
    public static <T> boolean isEmpty(T obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            return ((String) obj).length() == 0;
        } else if (obj instanceof List) {
            return ((List<Object>) obj).size() == 0;
        } else if (obj instanceof Map) {
            return ((Map) obj).size() == 0;
        } else if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() == 0;
        } else if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    public static <T> T getArrayElement(Object array, int index, T def) {
        // The index is only bounded above, so a negative index reaches Array.get and throws; a
        // null element also yields def.
        if (!isEmptyArray(array) && array.getClass().isArray() && Array.getLength(array) > index) {
            Object obj = Array.get(array, index);
            return obj == null ? def : (T) obj;
        }
        return def;
    }

    public static <T> T getMapValue(Map map, String key, T def) {
        // containsKey decides, so a key mapped to null returns null rather than def; the cast is
        // unchecked.
        return (map == null || !map.containsKey(key)) ? def : (T) map.get(key);
    }

}
