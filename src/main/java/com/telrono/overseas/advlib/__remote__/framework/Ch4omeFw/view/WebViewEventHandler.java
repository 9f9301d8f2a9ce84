package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Web events of an {@link AdLandingLayout}: updates the progress bar, skeleton and error page,
 * hands download events to the layout's message handler and forwards everything to the caller's
 * listener.
 */
public final class WebViewEventHandler implements WebEventListener {

    public final int type;
    public final AdLandingLayout layout;

    public WebViewEventHandler(AdLandingLayout layout, int type) {
        this.layout = layout;
        this.type = type;
    }

    private void post(int what, Bundle bundle) {
        Message msg = layout.eventBuffer.obtainMessage(what, layout);
        msg.setData(bundle);
        layout.eventBuffer.sendMessage(msg);
    }

    @Override
    public void onLoadFail() {
        if (layout.adBannerView != null) {
            layout.adBannerView.setVisibility(View.GONE);
        }
        if (layout.syvelixView != null) {
            layout.syvelixView.setVisibility(View.VISIBLE);
        }
        if (layout.eventListener != null) {
            layout.eventListener.onLoadFail();
        }
    }

    @Override
    public void onCh4omeRequestFinish() {
        if (layout.eventListener != null) {
            layout.eventListener.onCh4omeRequestFinish();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (layout.progressBar != null) {
            layout.progressBar.setProgress(progress);
            layout.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
        if (layout.eventListener != null) {
            layout.eventListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onTitleAvailable(String title) {
        if (layout.eventListener != null) {
            layout.eventListener.onTitleAvailable(title);
        }
    }

    @Override
    public void onLoadBegin(String url) {
        if (layout.eventListener != null) {
            layout.eventListener.onLoadBegin(url);
        }
    }

    @Override
    public void onLoadFinish(String url, String title) {
        if (layout.adBannerView != null) {
            layout.adBannerView.setVisibility(View.GONE);
        }
        if (layout.eventListener != null) {
            layout.eventListener.onLoadFinish(url, title);
        }
    }

    @Override
    public void onDownloadFileStart(Bundle bundle) {
        if (layout.eventListener != null) {
            layout.eventListener.onDownloadFileStart(bundle);
        }
    }

    @Override
    public void onDownloadFileProgress(Bundle bundle) {
        post(-21846, bundle);
        if (layout.eventListener != null) {
            layout.eventListener.onDownloadFileProgress(bundle);
        }
    }

    @Override
    public void onDownloadFileFinish(Bundle bundle) {
        post(-67372037, bundle);
        if (layout.eventListener != null) {
            layout.eventListener.onDownloadFileFinish(bundle);
        }
    }

    @Override
    public void onDownloadFileFailed(Bundle bundle) {
        if (layout.eventListener != null) {
            layout.eventListener.onDownloadFileFailed(bundle);
        }
    }

    @Override
    public void showSuperviseDialog(Bundle bundle) {
        AdLandingLayout.showDialog(layout);
        if (layout.eventListener != null) {
            layout.eventListener.showSuperviseDialog(bundle);
        }
    }
}
