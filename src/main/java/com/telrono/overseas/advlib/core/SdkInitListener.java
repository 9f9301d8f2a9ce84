package com.telrono.overseas.advlib.core;

/**
 * Host callback for SDK init: pre-completion once the immediately started ad platforms are done,
 * completion once the delayed ones are done too.
 */
public interface SdkInitListener {

    void onPreSdkInitCompleted();

    void onSdkInitCompleted();
}
