/*
 * Reads device build identifiers: the display build string, a vendor OS-brand flag and a platform
 * version system property, the last two through reflection where any failure gives false or an
 * empty string.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class BuildInfo {

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    public static boolean isHarmonyOs(){
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // The class object is passed as receiver because getOsBrand is invoked as a static
            // method; a missing class or method, or a null brand, lands in the catch and yields
            // false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false ;
        }
    }


    // 通过 SystemProperties 读取 hw_sc.build.platform.version，读取失败或为空时返回空串
    public static String getPlatformVersion() {
        String systemVersion = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get",new Class<?>[]{String.class});
            systemVersion = (String)getMethod.invoke(systemPropertiesClass,new Object[]{"hw_sc.build.platform.version"});
            if (!TextUtils.isEmpty(systemVersion)) {
                return systemVersion;
            }
        } catch (Throwable e) {
        }
        return "";
    }
}
