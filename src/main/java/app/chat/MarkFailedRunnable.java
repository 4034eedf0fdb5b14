package app.chat;

class MarkFailedRunnable implements Runnable {
    final SendXmppRunnable task;

    MarkFailedRunnable(SendXmppRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only the shown row becomes Failed; the database is not changed here.
        task.room.messageAdapter.updateStatus(this.task.messageId, "Failed");
    }
}
