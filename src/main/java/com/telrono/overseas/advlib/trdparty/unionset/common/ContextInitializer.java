package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.content.Context;

/**
 * 应用上下文初始化接口
 */
public interface ContextInitializer {

    /**
     * 初始化方法
     *
     * @param context 应用上下文，用于执行初始化逻辑
     */
    void init(Context context);
}
