/*
 * Holds notification state for the whole process: a map of NotificationHandler instances keyed by
 * package, a counter for notification ids and, on first use, the download notification channel.
 * DownloadNotification.start registers itself here, and install and cancel events reach a handler
 * by package name. cancelNotification also removes the entry, so a later start() for that package
 * can build a new notification.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import channels.DownloadChannelFactory;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 通知注册表，用于管理所有下载通知实例
 * <p>
 * 主要功能：
 * <ul>
 *   <li>注册和查找通知处理器</li>
 *   <li>管理通知ID的生成</li>
 *   <li>分发应用安装完成与取消通知</li>
 *   <li>创建通知渠道（Android 8.0及以上）</li>
 * </ul>
 * </p>
 */
public class NotificationRegistry {
    /**
     * 通知渠道ID，用于标识同一类型的通知
     */
    public static final String CHANNEL_ID = "QM_CHANNEL_ID";

    /**
     * 通知渠道名称，在系统设置中显示的通知分类名称
     */
    public static final String CHANNEL_NAME = "下载状态栏";

    /**
     * 通知ID计数器，用于生成唯一的通知ID
     */
    public static int instanceCount = 16779946;

    /**
     * 通知处理器注册表
     * Key: 包名，Value: 通知处理器
     */
    public static final ConcurrentHashMap<String, NotificationHandler> registry = new ConcurrentHashMap<>();

    // 静态初始化块，创建通知渠道（仅Android 8.0及以上）
    static {
        // Runs once, on first use of this class, and needs AppContextUtils to already return a
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = DownloadChannelFactory.createChannel();
            NotificationManager notificationManager = (NotificationManager) AppContextUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 生成下一个可用的通知ID
     * 使用同步方法确保线程安全
     *
     * @return 新的通知ID
     */
    public static synchronized int nextId() {
        // Pre-increment under the class lock, so concurrent callers each get a distinct id, and
        // the first id returned is one above the starting value.
        return ++instanceCount;
    }

    /**
     * 通知指定包名的应用已安装
     * 调用该包对应的通知处理器的onInstalled方法
     *
     * @param packageName 已安装的应用包名
     */
    public static void notifyInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Unlike cancelNotification, this leaves the entry registered, so find still returns the
        // handler now in its installed state.
        if (registry.containsKey(packageName)) {
            NotificationHandler handler = registry.get(packageName);
            if (handler != null) {
                handler.onInstalled(packageName);
            }
        }

    }

    /**
     * 取消指定包名的通知
     * 调用该包对应的通知处理器的cancel方法
     *
     * @param packageName 应用包名
     */
    public static void cancelNotification(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (registry.containsKey(packageName)) {
            // The entry is removed before cancel() runs, which frees the package for a new
            // start().
            NotificationHandler handler = registry.remove(packageName);
            if (handler != null) {
                handler.cancel();
            }
        }
    }

    /**
     * 注册通知处理器
     *
     * @param packageName 应用包名
     * @param handler     通知处理器实例
     */
    public static void register(String packageName, NotificationHandler handler) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // ConcurrentHashMap rejects a null handler with NullPointerException; a non-null handler
        // replaces any earlier one for the same package.
        registry.put(packageName, handler);
    }

    /**
     * 根据包名查找对应的通知处理器
     *
     * @param packageName 应用包名
     * @return 对应的通知处理器，如果未找到则返回null
     */
    public static NotificationHandler find(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (registry.containsKey(packageName)) {
            return registry.get(packageName);
        }
        return null;
    }
}
