package unnamed;

import androidx.annotation.NonNull;

/**
 * Callback invoked with a finished task.
 */
public interface TaskCallback<TResult>
{
  /**
   * Called when the task has finished. The task argument is declared non-null.
   */
  void onComplete(@NonNull com.google.android.gms.tasks.d<TResult> task);
}
