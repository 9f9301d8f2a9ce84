package holders;

import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;

/**
 * Holds the TaskExecutor singleton, created on first use.
 */
public final class InstallCompleteObserver {
    public static final TaskExecutor taskExecutor = new TaskExecutor();
}
