package common;

/**
 * A message object for sending event/data dispatches between background work
 * threads and the main ("UI") thread.
 */
class TaskMessage<Data> {
    final UnlimitedAsyncTask task;
    /**
     * A result message uses only data[0]. A progress message passes the whole array on.
     */
    final Data[] data;

    TaskMessage(UnlimitedAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
