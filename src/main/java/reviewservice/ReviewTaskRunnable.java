package reviewservice;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A runnable that hands any exception thrown by the task to the task source, if one is set.
 */
public abstract class ReviewTaskRunnable implements Runnable {

  public final TaskCompletionSource<?> taskSource;

  public ReviewTaskRunnable() {
    // With no task source, exceptions from runTask are silently dropped.
    taskSource = null;
  }

  public ReviewTaskRunnable(final TaskCompletionSource<?> taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public final void run() {
    try {
      runTask();
    } catch (Exception t) {
      if (taskSource != null) {
        taskSource.trySetException(t);
      }
    }
  }

  public abstract void runTask();
}
