/*
 * Connects a FutureTask to its UnlimitedAsyncTask. When the callable ends, done() passes the
 * result to postResultIfNotCancelled, or passes null if the task was cancelled, and the task
 * decides on delivery. A failure inside the callable is rethrown unchecked with its cause, and an
 * interrupt is only logged.
 */
package common;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Hands the worker's result to the task once it is done; a cancelled task gets null.
 */
class TaskFuture<Result> extends FutureTask<Result> {
    final UnlimitedAsyncTask<?, ?, Result> task;

    TaskFuture(UnlimitedAsyncTask<?, ?, Result> task, Callable<Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotCancelled(get());
        } catch (InterruptedException e) {
            android.util.Log.w("UnlimitedAsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotCancelled(null);
        }
    }
}
