/*
 * After the remote version check, downloads the full style config unless the response parses as a
 * number no greater than JsonStyleCache.localVersion.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;

/**
 * 版本检查回调
 */
class VersionCheckCallback extends HttpLite.HttpCallback<String> {

    public VersionCheckCallback() {}

    @Override
    public void onSuccess(String response) {
        String result = (String) response;
        boolean needDownload = true;

        // 远程版本不为空
        if (!TextUtils.isEmpty(result)){
            try {
                long remoteVersion = Long.parseLong(result);
                // With a local version of 100, a response of "100" skips the download, while an
                // empty or non-numeric response leaves needDownload true.
                needDownload = JsonStyleCache.localVersion < remoteVersion;

            } catch (Throwable e){

            }
        }

        if (needDownload){
            // 需要下载
            JsonStyleCache.requestConfig();
        }
    }
}
