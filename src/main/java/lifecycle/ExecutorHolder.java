package lifecycle;

import java.util.concurrent.Executor;

/** Holds the Executor to use, falling back to a default one. */
public final class ExecutorHolder {

  public final Executor executor;


  /**
   * Create a holder.
   *
   * @param userExecutor optional parameter representing the desired Executor. If this is null, a
   *     default Executor will be provided.
   */
  public ExecutorHolder(Executor userExecutor) {
    // Null selects the shared default executor; any other executor is kept exactly as given.
    if (userExecutor == null) {
      this.executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
    } else {
      this.executor = userExecutor;
    }
  }

}
