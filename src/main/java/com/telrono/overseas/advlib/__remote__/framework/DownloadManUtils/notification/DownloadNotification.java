/*
 * Shows and updates one custom-layout notification covering a package's download and installation.
 * start() must run first: it registers the handler by package in NotificationRegistry, builds the
 * RemoteViews with cancel and control buttons that broadcast the package and download key, and
 * posts the notification. The progress, pause, retry, complete and installed callbacks then
 * rewrite text on that same RemoteViews. Each one reposts it under notificationId through
 * refreshNotification and records the matching NotificationHandler state. Once cancel() sets
 * STATE_CANCELLED, those callbacks return without touching the view.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification;

import tasks.IndexedTask;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import callbacks.IconBitmapCallback;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.ui.resid.ResourceID;

import java.io.File;
import java.text.DecimalFormat;

import x1.B_2;
import x1.G_2;

/**
 * 下载通知处理类
 */
public class DownloadNotification implements NotificationHandler {
    /**
     * 应用上下文
     */
    public final Context context;

    /**
     * 通知管理器
     */
    public final G_2 notifier;

    /**
     * 通知ID，唯一标识一条通知
     */
    public final int notificationId;

    /**
     * 应用包名
     */
    public final String packageName;

    /**
     * 应用logo图标的URL地址，用于显示通知中的应用图标
     */
    public final String logoUrl;
    /**
     * 自定义通知栏视图
     */
    public RemoteViews remoteViews;

    /**
     * 当前通知实例
     */
    public Notification notification;

    /**
     * 下载任务实例
     */
    public DownloadMan2 task;

    /**
     * 应用的显示名称，用于通知标题
     */
    public String appName;

    /**
     * 当前通知控制Intent，用于处理通知上的点击事件
     */
    public Intent controlIntent;

    /**
     * 当前通知状态
     */
    public int state;

    /**
     * 文件大小格式化器
     */
    public final DecimalFormat sizeFormat = new DecimalFormat(".0"); // 保留一位小数

    /**
     * 构造函数
     * 初始化通知管理器，并预加载图标资源
     *
     * @param context        应用上下文
     * @param notificationId 通知ID
     * @param packageName    应用包名
     * @param logoUrl        应用图标URL
     */
    public DownloadNotification(Context context, int notificationId, String packageName, String logoUrl) {
        // Only stores values and creates the notifier; nothing is registered or posted until
        // start() runs, and state stays 0, which matches no NotificationHandler constant.
        this.notificationId = notificationId;
        this.packageName = packageName;
        this.logoUrl = logoUrl;
        this.context = context;
        this.notifier = new G_2(context);

        // 预加载资源
        ImageLoaderApi.builder().preload("https://cdn.example/nsdk/res/imgstatic/qm_download_ stimulate.png");
        ImageLoaderApi.builder().preload("https://cdn.example/nsdk/res/imgstatic/qm_download_common_logo.png");
    }

    /**
     * 格式化文件大小
     * 将字节数转换为MB，保留一位小数
     *
     * @param size 文件大小（字节）
     * @return 格式化后的大小字符串
     */
    public final String formatSize(long size) {
        // For example, 524288 bytes gives 0.5. Pattern ".0" drops a leading zero and would print
        // ".5", so "0" is prepended when the formatted value has no integer digit to give "0.5MB".
        // Zero bytes gives "0.0MB".
        double sizeMb = size / 1024.0 / 1024.0; // 字节转换为MB
        String formatted = sizeFormat.format(sizeMb);
        return !Character.isDigit(formatted.charAt(0)) ? "0" + formatted + "MB" : formatted + "MB";
    }


    /**
     * 刷新通知显示
     * 使用更新后的通知内容重新显示通知
     */
    public final void refreshNotification() {
        try {
            // Any Throwable from posting is printed and swallowed, so callers always go on to
            // record their new state.
            notifier.a(notification, notificationId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消下载通知
     * 取消通知并更新通知状态为已取消
     */
    @Override
    public void cancel() {
        try {
            notifier.b.cancel(null,notificationId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // State is set even if the cancel call threw, so every later update callback stops at its
        // cancelled check.
        state = NotificationHandler.STATE_CANCELLED;
    }

    @Override
    public void setTask(DownloadMan2 task) {
        this.task = task;
    }

    /**
     * 应用安装完成时的回调
     * 更新通知内容显示应用安装完成状态
     *
     * @param pkg 安装完成的应用包名
     */
    @Override
    public void onInstalled(String pkg) {
        // Depends on start() having created remoteViews; once cancelled, the notification is left
        // as it is.
        if (state == STATE_CANCELLED) {
            return;
        }
        // Uses the same installed layout that start() applies when the package can already be
        // launched: progress area and bar hidden, and the control relabelled.
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_APP_NAME, appName + " - 安装完成");
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "打开应用");
        remoteViews.setViewVisibility(ResourceID.DOWNLOAD_TV_PROGRESS_CONTAINER, View.GONE);
        remoteViews.setViewVisibility(ResourceID.DOWNLOAD_PB_PROGRESSBAR, View.GONE);
        refreshNotification();
        state = NotificationHandler.STATE_INSTALLED;
    }


    @Override
    public int getState() {
        return state;
    }

    /**
     * 开始下载时的回调
     */
    @Override
    public void onDownloadStart(String s) {

    }

    @Override
    public DownloadMan2 getTask() {
        return task;
    }

    /**
     * 下载暂停时的回调
     */
    @Override
    public void onPause() {
        // Only the control and progress-value texts change and the bar keeps its last value; the
        // next onProgress call writes both texts again.
        if (state == STATE_CANCELLED) {
            return;
        }
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "继续下载");
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_PROGRESS_VALUE, "下载暂停");
        refreshNotification();
        state = NotificationHandler.STATE_PAUSED;
    }

    /**
     * 开始下载任务时的处理
     * 初始化通知相关资源并创建初始通知
     *
     * @param downloadKey 下载任务标识符
     * @param appName     应用名称
     */
    @Override
    public void start(String downloadKey, String appName) {

        // The same id is the request code for both PendingIntents below and the id the
        // notification is posted under.
        int notificationId = this.notificationId;
        String packageName = this.packageName;

        // A package that already has a registered handler gets no second notification; because
        // this method registers the instance just below, calling start() twice on the same handler
        // also returns here.
        if (NotificationRegistry.find(packageName) != null) {
            return;
        }

        if (!TextUtils.isEmpty(packageName)) {
            NotificationRegistry.register(packageName, this);
        }


        this.appName = appName;
        // The fallback keeps every later title, such as the completed and installed texts, from
        // being built on an empty name.
        if (TextUtils.isEmpty(appName)) {
            this.appName = "该应用";
        }

        remoteViews = new RemoteViews(context.getPackageName(), ResourceID.DOWNLOAD_LAYOUT_NOTIFICATION);
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CANCEL, "取消");

        // If the package can already be launched, the notification opens in the installed layout
        // instead of a progress bar at 0.
        if (!APKUtils.canStartPackage(context, packageName)) {
            remoteViews.setViewVisibility(ResourceID.DOWNLOAD_TV_PROGRESS_CONTAINER, View.VISIBLE);
            remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_APP_NAME, this.appName);
            remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "暂停");
            remoteViews.setProgressBar(ResourceID.DOWNLOAD_PB_PROGRESSBAR, 100, 0, false);
        } else {
            remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_APP_NAME, this.appName + " - 安装完成");
            remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "打开应用");
            remoteViews.setViewVisibility(ResourceID.DOWNLOAD_TV_PROGRESS_CONTAINER, View.GONE);
            remoteViews.setViewVisibility(ResourceID.DOWNLOAD_PB_PROGRESSBAR, View.GONE);
        }

        // The two intents have different actions, so they give separate PendingIntents even though
        // they share request code notificationId; each carries the package and download key for
        // the receiver.
        Intent cancelIntent = new Intent("ACTION_CLICK_CANCEL");
        cancelIntent.putExtra("EXTRA_DOWNLOAD_PACKAGE", packageName);
        cancelIntent.putExtra("EXTRA_DOWNLOAD_KEY", downloadKey);
        // If building the PendingIntent fails, the catch leaves the button without a click action
        // instead of aborting start().
        try {
            PendingIntent pendingIntent;
            // From API level S, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(ResourceID.DOWNLOAD_TV_CANCEL, pendingIntent);
        } catch (Throwable e) {
        }

        controlIntent = new Intent("ACTION_CLICK_CONTROL");
        controlIntent.putExtra("EXTRA_DOWNLOAD_PACKAGE", packageName);
        controlIntent.putExtra("EXTRA_DOWNLOAD_KEY", downloadKey);
        try {
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, controlIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, controlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(ResourceID.DOWNLOAD_TV_CONTROL, pendingIntent);
        } catch (Throwable e) {
        }

        // The channel named CHANNEL_ID is created by NotificationRegistry's static block on API O
        // and above, and that class was already initialized by the find call at the top of this
        // method.
        B_2 builder = new B_2(context, NotificationRegistry.CHANNEL_ID);
        builder.v.when = System.currentTimeMillis();
        builder.v.icon = ResourceID.DOWNLOAD_IC_SMALL_ICON;
        builder.s = remoteViews;
        builder.c(16, false);
        builder.c(8, true);
        builder.n = "download";
        builder.q = Color.parseColor("#00C882");
        notification = builder.a();

        ImageLoaderApi.builder().url(this.logoUrl).asBitmap(new IconBitmapCallback(this, 0));

        // Posted before the handler is registered again and before the state changes; the second
        // register call puts this same instance back.
        refreshNotification();

        if (!TextUtils.isEmpty(packageName)) {
            NotificationRegistry.register(packageName, this);
        }

        state = NotificationHandler.STATE_STARTED;
    }

    @Override
    public void onRetry() {
        if (state == STATE_CANCELLED) {
            return;
        }
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "重试");
        refreshNotification();
        ThreadHelper.getMainHandler().post(new IndexedTask(this,28) );
        state = NotificationHandler.STATE_RETRYING;
    }

    /**
     * 下载进度更新时的处理
     * 更新进度条和通知中的文本显示
     *
     * @param progress            当前进度百分比
     * @param downloadedSize      已下载大小，单位：字节
     * @param totalSize           文件总大小，单位：字节
     */
    @Override
    public void onProgress(int progress, long downloadedSize, long totalSize) {
        if (state == STATE_CANCELLED) {
            return;
        }
        // progress is expected in the range 0 to 100, matching the bar's maximum of 100.
        remoteViews.setProgressBar(ResourceID.DOWNLOAD_PB_PROGRESSBAR, 100, progress, false);
        String size = formatSize(downloadedSize) + "/" + formatSize(totalSize);

        int index = size.indexOf("/");
        int length = size.length();
        SpannableString spannableString = new SpannableString(size);

        // Greys everything from the slash to the end: 1572864 of 10485760 bytes gives
        // "1.5MB/10.0MB", with '/' at index 5, so characters 5 to 12 ("/10.0MB") are grey and the
        // downloaded part keeps the default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#626665")), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_SIZE, spannableString);
        // The name and control texts are rewritten on each call, which undoes the labels set by
        // onPause.
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_APP_NAME, appName);
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "暂停");
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_PROGRESS_VALUE, String.format("正在下载%d%%", progress));
        refreshNotification();
        state = NotificationHandler.STATE_DOWNLOADING;
    }

    /**
     * 下载完成时的处理
     * 更新通知内容显示下载完成状态，提供立即安装选项
     *
     * @param file  下载完成的文件
     */
    @Override
    public void onDownloadComplete(File file) {

        if (state == STATE_CANCELLED) {
            return;
        }
        // The control button is relabelled, but its click still sends the same control broadcast
        // set up in start().
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_APP_NAME, appName + " - 下载完成");
        remoteViews.setTextViewText(ResourceID.DOWNLOAD_TV_CONTROL, "立即安装");
        remoteViews.setViewVisibility(ResourceID.DOWNLOAD_TV_PROGRESS_CONTAINER, View.GONE);
        remoteViews.setViewVisibility(ResourceID.DOWNLOAD_PB_PROGRESSBAR, View.GONE);
        refreshNotification();
        state = NotificationHandler.STATE_DOWNLOADED;
    }
}
