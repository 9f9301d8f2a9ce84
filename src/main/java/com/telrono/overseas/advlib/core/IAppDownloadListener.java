package com.telrono.overseas.advlib.core;

/**
 * 下载类广告的下载状态回调
 */
public interface IAppDownloadListener {

    void onDownloadActive(long totalBytes, long currBytes, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String appName);

    void onDownloadCompleted(String appName);

    void onDownloadFailed();

    void onInstalled(String appName);
}
