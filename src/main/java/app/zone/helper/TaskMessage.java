/*
 * Pairs a task with the values carried in a handler message for it.
 */
package app.zone.helper;

import common.UnlimitedAsyncTask;

class TaskMessage<Data> {
    final UnlimitedAsyncTask task;
    final Data[] params;

    TaskMessage(UnlimitedAsyncTask task, Data... params) {
        this.task = task;
        this.params = params;
    }
}
