package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

import java.io.File;

/**
 * 统一通知处理接口
 */
public interface NotificationHandler {
    /**
     * 下载任务开始
     */
    int STATE_STARTED = 1;

    /**
     * 下载进度更新
     */
    int STATE_DOWNLOADING = 2;

    /**
     * 重试
     */
    int STATE_RETRYING = 3;

    /**
     * 已取消
     */
    int STATE_CANCELLED = 4;

    /**
     * 安装完成
     */
    int STATE_INSTALLED = 5;

    /**
     * 下载任务暂停
     */
    int STATE_PAUSED = 6;

    /**
     * 文件已下载完成（可手动安装）
     */
    int STATE_DOWNLOADED = 7;
    /**
     * 当前状态
     * @return 当前通知状态
     */
    int getState();
    /**
     * 下载任务开始
     *
     * @param downloadKey 下载任务标识
     * @param appName     应用名称
     */
    void start(String downloadKey, String appName);

    /**
     * The task is only stored. DownloadNotification keeps whatever is passed, including null, and
     * getTask returns it unchanged.
     */
    void setTask(DownloadMan2 task);

    DownloadMan2 getTask();

    /**
     * 下载进度更新
     *
     * @param progress            下载进度（百分比）
     * @param downloadedSize      已下载大小（字节）
     * @param totalSize           文件总大小（字节）
     */
    void onProgress(int progress, long downloadedSize, long totalSize);

    /**
     * 下载任务正在重试
     */
    void onRetry();

    /**
     * 下载开始
     */
    void onDownloadStart(String targetApkName);

    /**
     * 下载暂停
     */
    void onPause();

    /**
     * 取消通知
     */
    void cancel();


    /**
     * 下载完成
     * @param targetFile    下载文件
     */
    void onDownloadComplete(File targetFile);

    /**
     * 应用安装完成
     *
     * @param pkg 包名
     */
    void onInstalled(String pkg);
}
