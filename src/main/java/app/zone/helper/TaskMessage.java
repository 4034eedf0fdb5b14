package app.zone.helper;

/**
 * Pairs a task with its payload: either one result or the progress values.
 */
class TaskMessage<Data> {
    final SerialAsyncTask task;
    final Data[] params;

    TaskMessage(SerialAsyncTask task, Data... params) {
        this.task = task;
        this.params = params;
    }
}
