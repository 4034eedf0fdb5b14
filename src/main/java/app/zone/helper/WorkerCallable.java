/*
 * Runs a task's background work on a pool thread and posts the result back through the task.
 */
package app.zone.helper;

import common.UnlimitedAsyncTask;

class WorkerCallable extends TaskCallable {
    final UnlimitedAsyncTask task;

    WorkerCallable(UnlimitedAsyncTask task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        // Marks the task as started before any work runs.
        task.taskInvoked.set(true);
        // Lowers the thread's priority so background work competes less with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
