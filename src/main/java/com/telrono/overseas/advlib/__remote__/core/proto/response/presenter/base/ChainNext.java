/*
 * Callback that a presenter calls after its click step, passing a stop flag.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base;

public interface ChainNext {
    /**
     * 处理下一个行为
     */
    void processNextBehavior(boolean stopFlag);
}
