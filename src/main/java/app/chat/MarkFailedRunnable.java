package app.chat;

class MarkFailedRunnable implements Runnable {
    final SendXmppRunnable task;

    MarkFailedRunnable(SendXmppRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // SendXmppRunnable has already stored Failed; the shown row follows.
        task.room.messageAdapter.updateStatus(this.task.messageId, "Failed");
    }
}
