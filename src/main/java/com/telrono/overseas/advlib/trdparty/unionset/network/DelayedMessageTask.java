/*
 * Adapts a Handler and Message to ThreadPools' delayed runnable: the delay goes to the superclass,
 * and running the task only sends the prepared message to its handler.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.Handler;
import android.os.Message;

import com.telrono.overseas.advlib.trdparty.unionset.utils.ThreadPools;

public final class DelayedMessageTask extends ThreadPools.DelayedRunnable {
    public final Handler handler;
    public final Message message;

    public DelayedMessageTask(long delayMillis, Handler handler, Message message) {
        super(delayMillis);
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        handler.sendMessage(message);
    }
}
