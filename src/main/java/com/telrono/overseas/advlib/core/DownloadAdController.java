package com.telrono.overseas.advlib.core;

/**
 * 下载类广告的下载控制
 */
public abstract class DownloadAdController {

    public abstract void cancelDownload();

    public abstract void changeDownloadStatus();
}
