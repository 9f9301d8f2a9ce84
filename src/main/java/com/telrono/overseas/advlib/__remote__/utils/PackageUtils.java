/*
 * Reports whether a package is installed by asking the package manager for its info. A null or
 * empty name, and any exception such as name-not-found, give false.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.content.Context;

/**
 * 包相关工具类
 * 职责：包安装检测
 */

public final class PackageUtils {
    /**
     * 检查包是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
