package unnamed;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

/**
 * Callback invoked with a finished task.
 */
public interface TaskCallback<TResult>
{
  /**
   * Called when the task has finished. The task argument is declared non-null.
   */
  void onComplete(@NonNull Task<TResult> task);
}
