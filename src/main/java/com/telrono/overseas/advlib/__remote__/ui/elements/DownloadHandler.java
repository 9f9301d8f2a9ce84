/*
 * Handler with two behaviours chosen by kind: kind 0 forwards progress messages to a DownloadBar,
 * and any other kind turns what == 1 messages into ad request dispatches. For a dispatch, the
 * observer in obj is pointed at the dispatcher's handler, and a RequestDispatchRunnable runs on
 * the shared request executor. If the executor throws, the dispatch falls back to the main thread.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.RequestDispatchRunnable;

public final class DownloadHandler extends Handler {
    public final int kind;

    public DownloadHandler(Looper looper, int i) {
        super(looper);
        this.kind = i;
    }

    public final void handleMessage(Message message) {
        // Kind 0 expects obj to be a DownloadBar and passes arg1 and arg2 unchanged to
        // UpdateProgress.
        switch (this.kind) {
            case 0:
                ((DownloadBar) message.obj).UpdateProgress(message.arg1, message.arg2);
                return;
            default:
                super.handleMessage(message);
                HandlerThread handlerThread = AdRequestDispatcher.HANDLER_THREAD;
                if (message.what == 1) {
                    // beginTime defaults to 0 when the message data lacks the key.
                    long j = 0;
                    if (message.getData() != null) {
                        j = message.getData().getLong("beginTime", 0);
                    }
                    AdObserverMan adObserverMan = (AdObserverMan) message.obj;
                    adObserverMan.setHandler(AdRequestDispatcher.dispatchHandler);
                    RequestDispatchRunnable requestDispatchRunnable = new RequestDispatchRunnable(adObserverMan, j, 0);
                    try {
                        AbstractAdRequest.executor.execute(requestDispatchRunnable);
                        return;
                    } catch (Throwable th) {
                        ThreadHelper.getMainHandler().post(new RequestDispatchRunnable(adObserverMan, j, 1));
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
