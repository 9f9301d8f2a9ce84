/*
 * Loads two string lists by reflection from static fields of the SDKFlag class, once at class
 * initialization. isFlagged then answers whether a signature appears in either list or in a local
 * extra list.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SdkFlags {

    public static final List<String> SDK_FLAGS;

    public static final List<String> SDK_MANIFEST_FLAGS;

    public static final List<String> extraFlags;

    static {
        // Each list is read in its own try block. A missing class or field, a failed cast or an
        // empty list leaves that list empty without affecting the other one.
        List<String> so = Collections.emptyList();
        try {
            Class<?> clazz = SdkFlags.class.getClassLoader().loadClass("com.telrono.overseas.advlib.core.SDKFlag");
            Field field = clazz.getDeclaredField("SDK_FLAG");
            field.setAccessible(true);
            so = (List<String>) field.get(null);
            if (EmptyUtils.isEmptyCollection(so)) {
                so = Collections.emptyList();
            }
        } catch (Exception e) {
            //不处理
        }
        SDK_FLAGS = so;

        List<String> sts = Collections.emptyList();
        try {
            Class<?> clazz = SdkFlags.class.getClassLoader().loadClass("com.telrono.overseas.advlib.core.SDKFlag");
            Field field = clazz.getDeclaredField("SDK_MANIFEST_FLAG");
            field.setAccessible(true);
            sts = (List<String>) field.get(null);
            if (EmptyUtils.isEmptyCollection(sts)) {
                sts = Collections.emptyList();
            }
        } catch (Exception e) {
            //不处理
        }
        SDK_MANIFEST_FLAGS = sts;
        extraFlags = Arrays.asList(new String[0]);
    }

    /**
     * Returns false for a null or empty signature. Otherwise it returns true as soon as one of the
     * three lists contains the signature, checking the extra list, then the SDK list, then the
     * manifest list.
     */
    public static boolean isFlagged(String sig) {
        if (TextUtils.isEmpty(sig)) {
            return false;
        }
        if (extraFlags.contains(sig)) {
            return true;
        }
        if (SDK_FLAGS.contains(sig)) {
            return true;
        }
        if (SDK_MANIFEST_FLAGS.contains(sig)) {
            return true;
        }

        return false;
    }
}
