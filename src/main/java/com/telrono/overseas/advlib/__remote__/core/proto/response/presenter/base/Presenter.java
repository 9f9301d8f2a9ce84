package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base;

import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.ChainRunner;

/**
 * One step of a click chain, run by ChainRunner with the callback for the following step.
 */
public interface Presenter {
    /**
     * 执行点击责任链
     *
     * @param next    下一个点击责任
     * @param context 点击上下文
     */
    void present(ChainNext next, ChainRunner context);
}
