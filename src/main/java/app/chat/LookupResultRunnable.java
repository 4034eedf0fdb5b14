/*
 * Hands the path found by MessageLookupTask to the room together with the looked-up message; the
 * task adds that path as the list's only element before posting this.
 */
package app.chat;

import java.util.List;

class LookupResultRunnable implements Runnable {
    final MessageLookupTask task;
    final List results;

    LookupResultRunnable(MessageLookupTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        String result = (String) results.get(0);
        task.room.onImageLookedUp(result, task.message);
    }
}
