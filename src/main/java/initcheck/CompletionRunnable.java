package initcheck;

import com.telrono.overseas.advlib.__remote__.utils.SdkInitWatchdog;

/**
 * Runs under SdkInitWatchdog.tryComplete once the poll found the SDK initialised: kind 1 tells
 * the task's InitCallback of the success.
 */
public final class CompletionRunnable implements Runnable {
    public final SdkInitWatchdog task;
    public final int kind;

    public CompletionRunnable(SdkInitWatchdog task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && task.listener != null) {
            task.listener.onInitSuccess(task.tag);
        }
    }
}
