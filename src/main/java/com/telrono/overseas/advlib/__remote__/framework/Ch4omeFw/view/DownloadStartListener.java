/*
 * Receives WebView download starts and routes them by type: type 0 treats target as a
 * LandingWebView and hands the url to its controller, while every other type treats target as a
 * DownloadListenerHost and queues a DownloadStartTask on its dispatcher.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import downloads.DownloadListenerHost;
import downloads.DownloadStartTask;

import android.webkit.DownloadListener;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class DownloadStartListener implements DownloadListener {

    public final int type;
    public final Object target;

    public DownloadStartListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        // The url is the first argument in the DownloadListener contract; only type 0 drops the
        // other arguments, and it does nothing when the controller is null.
        switch (type) {
            default:
                ((DownloadListenerHost) target).dispatcher.dispatch(
                        new DownloadStartTask(this, s, s1, s2, s3, l));
                return;

            case 0:
                AdxLogger.debug(DownloadStartListener.class.getSimpleName(), "onDownloadStart");
                LandingWebView lightPageView = (LandingWebView) target;
                LandPageController controller = lightPageView.controller;
                if (null != controller) {
                    controller.handleDownload(s);
                }
        }
    }
}
