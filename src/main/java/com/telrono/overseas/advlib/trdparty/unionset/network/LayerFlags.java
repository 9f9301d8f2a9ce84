package com.telrono.overseas.advlib.trdparty.unionset.network;

/**
 * 分层常量定义
 */
public class LayerFlags {
    // 广告分层：P0层（拍卖阶段）
    public static final int LAYER_P0 = 0;
    // 广告分层：P1层（速度阶段）
    public static final int LAYER_P1 = 1;

}
