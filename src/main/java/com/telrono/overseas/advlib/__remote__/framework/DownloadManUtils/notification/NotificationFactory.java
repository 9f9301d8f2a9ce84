/*
 * Returns the handler already registered for a package, or else creates a new DownloadNotification
 * with a fresh id from NotificationRegistry and registers the broadcast receiver; it returns null
 * when the context, key or package is missing.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 通知工厂类
 * 负责创建和管理下载通知处理程序
 */
public class NotificationFactory {

    /**
     * 获取或创建下载通知处理程序
     *
     * @param context 应用上下文
     * @param downloadKey 下载任务的唯一标识
     * @param pkg 应用包名
     * @param iconUrl 应用图标URL
     * @return 通知处理程序，如果创建失败则返回null
     */
    @Nullable
    public static NotificationHandler obtainNotification(Context context, String downloadKey, String pkg, String iconUrl) {
        // 检查参数有效性
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(downloadKey) || TextUtils.isEmpty(pkg)) {
            return null;
        }
        NotificationHandler dn = null;
        try {
            // 查找已存在的通知处理程序
            dn = NotificationRegistry.find(pkg);
            // An existing handler is returned before the receiver call, so ReceiverRegistrar is
            // reached only on creation or after a caught failure.
            if (dn != null) {
                return dn;
            }

            // 创建新的下载通知处理程序
            dn = new DownloadNotification(context, NotificationRegistry.nextId(), pkg, iconUrl);
        } catch ( Throwable t) {
        }
        // 注册通知接收器
        ReceiverRegistrar.registerReceiver(context);
        // The new handler is not registered here but in its start(), so two calls before start()
        // give two handlers with different ids, and the second one's start() returns early; null
        // if creation threw.
        return dn;
    }
}
