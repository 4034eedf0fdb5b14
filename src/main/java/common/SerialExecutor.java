package common;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * An {@link Executor} that executes tasks one at a time in serial
 * order.
 */
class SerialExecutor implements Executor {
    /**
     * Pending tasks, each already wrapped in a SerialRunnable.
     */
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;

    protected synchronized void scheduleNext() {
        // active stays non-null while a task runs, so at most one of this executor's tasks is in
        // the pool at a time.
        if ((active = tasks.poll()) != null) {
            UnlimitedAsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }

    @Override
    public synchronized void execute(Runnable r) {
        // The wrapper starts the next queued task when this one ends.
        tasks.offer(new SerialRunnable(this, r));
        // If a task is already running, the new one waits in the queue behind it.
        if (active == null) {
            scheduleNext();
        }
    }
}
