/*
 * Script-result callback that ignores each value WebView returns from evaluateJavascript.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.webkit.ValueCallback;

/**
 * 忽略脚本执行结果。
 */
public final class JsResultCallback implements ValueCallback<String> {

    @Override
    public final void onReceiveValue(String value) {
    }
}
