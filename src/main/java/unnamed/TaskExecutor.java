/*
 * submit and cancel share the TASKS list under one lock. submit wraps execute so that a finished
 * task removes itself, and cancel removes every task with the given tag after cancelling its
 * future.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on background threads. Each task carries a tag, and cancel(tag) cancels every task
 * with that tag that is still queued and interrupts those that are running.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<Task> TASKS = new ArrayList<>();

    public static void submit(Task task) {
        synchronized (TASKS) {
            // The future is set and the task added while the lock is held, so cancel never sees a
            // task without its future. A task that finishes at once waits on the lock in its
            // finally block until after the add, so the list does not keep it.
            task.future = EXECUTOR.submit(() -> {
                try {
                    task.execute();
                } finally {
                    synchronized (TASKS) {
                        TASKS.remove(task);
                    }
                }
            });
            TASKS.add(task);
        }
    }

    public static void cancel(String tag) {
        synchronized (TASKS) {
            for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
                Task task = it.next();
                // Each task's tag must be non-null, since equals is called on it.
                if (task.tag.equals(tag)) {
                    // true interrupts a running task; execute stops only if it reacts to the
                    // interrupt.
                    task.future.cancel(true);
                    it.remove();
                }
            }
        }
    }

    public abstract static class Task {
        final String tag;
        final String name;
        Future<?> future;

        public Task(String tag, String name) {
            this.tag = tag;
            this.name = name;
        }

        public abstract void execute();
    }
}
