/*
 * Runs submitted runnables one at a time, in submission order, on UnlimitedAsyncTask's thread
 * pool. Each runnable is wrapped so that when it finishes it starts the next one.
 */
package app.zone.helper;

import common.UnlimitedAsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    Runnable active;

    /**
     * Takes the next queued runnable, if any, and records it as `active`; an empty queue leaves
     * `active` null so the next `execute` starts things again.
     */
    protected synchronized void scheduleNext() {
        if ((active = queue.poll()) != null) {
            UnlimitedAsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }

    @Override
    public synchronized void execute(final Runnable r) {
        queue.offer(new SerialRunnable(this, r));
        // Only starts work when nothing is running, because the running task schedules its
        // successor itself.
        if (active == null) {
            scheduleNext();
        }
    }
}
