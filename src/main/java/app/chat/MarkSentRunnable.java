/*
 * Marks the row that SendXmppRunnable just sent as Sent in the adapter, after the task has stored
 * that status.
 */
package app.chat;

class MarkSentRunnable implements Runnable {
    final SendXmppRunnable task;

    MarkSentRunnable(SendXmppRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.room.messageAdapter.updateStatus(this.task.messageId, "Sent");
    }
}
