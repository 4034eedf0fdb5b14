/*
 * Background body of an UnlimitedAsyncTask: marks the task invoked, lowers the thread priority,
 * runs doInBackground with params, then hands the result to postResult.
 */
package common;

import android.os.Process;

class TaskCallable extends AsyncWorkerBase {
    final UnlimitedAsyncTask task;

    TaskCallable(UnlimitedAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object r = task.doInBackground(params);
        return task.postResult(r);
    }
}
