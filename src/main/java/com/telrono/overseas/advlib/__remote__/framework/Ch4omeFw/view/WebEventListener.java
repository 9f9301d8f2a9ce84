/*
 * Callbacks a landing page receives for page loading (begin, progress, title, finish, failure) and
 * for file downloads, whose details arrive in Bundles, plus a request to show the supervise
 * dialog.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.os.Bundle;

public interface WebEventListener {
    void onLoadFail();

    void onCh4omeRequestFinish();

    void onProgressChanged(int progress);

    void onTitleAvailable(String title);

    void onLoadBegin(String url);

    void onLoadFinish(String url, String title);



    void onDownloadFileStart(Bundle bundle);

    void onDownloadFileProgress(Bundle bundle);

    void onDownloadFileFinish(Bundle bundle);

    void onDownloadFileFailed(Bundle bundle);

    void showSuperviseDialog(Bundle bundle);
}
