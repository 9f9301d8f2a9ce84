/*
 * Null-tolerant predicates for objects, strings, collections, maps and class types; none throws on
 * null, and a null collection, map or string counts as empty.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

public final class ValueChecks {

    public static boolean isNull(Object v) {
        return v == null;
    }

    public static boolean isNonNull(Object v) {
        return v != null;
    }

    public static boolean isBlankString(String v) {
        // Whitespace-only counts as blank: "  " trims to empty, so it is true, as are null and "".
        return TextUtils.isEmpty(v) || v.trim().isEmpty();
    }

    public static boolean isNotBlankString(String v) {
        return !isBlankString(v);
    }

    public static boolean isEmptyCollection(Collection<?> v) {
        return v == null || v.isEmpty();
    }

    public static boolean isNotEmptyCollection(Collection<?> v) {
        return !isEmptyCollection(v);
    }

    public static boolean isEmptyMap(Map<?, ?> v) {
        return v == null || v.isEmpty();
    }

    public static boolean isNotEmptyMap(Map<?, ?> v) {
        return !isEmptyMap(v);
    }

    /**
     * @param c 接口类型
     */
    public static boolean isInterfaceType(Class<?> c) {
        // Annotation types also report isInterface, so they pass too.
        return c != null && c.isInterface();
    }

    public static boolean isInstanceOf(Object source, Class<?> target) {
        return source != null && target != null && target.isInstance(source);
    }

    /**
     * @param source 目标实例
     * @param target 接口类型
     */
    public static boolean isInstanceOfInterface(Object source, Class<?> target) {
        // Unlike isInstanceOf, a class target fails: an ArrayList with List.class is true, with
        // ArrayList.class false.
        return source != null && target != null && target.isInterface() && target.isInstance(source);
    }

    public static boolean isArrayType(Class<?> c) {
        return c != null && c.isArray();
    }

    public static boolean isPrimitiveType(Class<?> c) {
        // void.class also counts as primitive here.
        return c != null && c.isPrimitive();
    }
}
