/*
 * Supplies a user agent string from a static cached value, falling back to
 * WebSettings.getDefaultUserAgent whenever that cache is empty.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import format.MessageFormatter;
import text.Checks;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * UA获取工具
 */
public class UserAgentUtils {

    /**
     * Shared cache; an empty value sends each call through to WebSettings.
     */
    public static String userAgent;

    public static final List WEBVIEW_PACKAGES = Arrays.asList(new String[]{"com.android.chrome", "com.google.android.webview","com.android.webview"});

    public static String getUserAgent(@NonNull Context context) {
        String webViewVersionName = "";
        if (TextUtils.isEmpty(userAgent)) {
            Iterator iterator = WEBVIEW_PACKAGES.iterator();
            while (iterator.hasNext()) {
                String webViewPackage = (String) iterator.next();
                if (!TextUtils.isEmpty(null)) {
                    webViewVersionName = null;
                    break;
                }
            }
            if (!TextUtils.isEmpty(webViewVersionName)) {
                userAgent = MessageFormatter.format(Checks.concat("Mozilla/5.0 (Linux; Android ",
                        Build.VERSION.RELEASE, "; ", Build.MODEL, " Build/"), Build.ID,
                        "; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/",
                        webViewVersionName, " Mobile Safari/537.36");
            } else {
                userAgent = "";
            }
        }
        // With an empty cache, each call asks WebSettings again and returns its value without
        // storing it; if that throws, the empty cached value is returned.
        if (TextUtils.isEmpty(userAgent)) { //如果为空 说明没有替换默认ua的成功，就用默认获取ua的接口吧
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userAgent;
    }
}
