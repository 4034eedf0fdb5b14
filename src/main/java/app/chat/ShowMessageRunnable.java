package app.chat;

import model.Message;

class ShowMessageRunnable implements Runnable {
    final IncomingMessageRunnable task;
    final Message message;

    ShowMessageRunnable(IncomingMessageRunnable task, Message message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        // The flag passed on follows whether the list is at the bottom.
        if (!task.room.pendingSend) {
            task.room.addMessageToList(message, false);
        } else {
            task.room.addMessageToList(message, true);
        }
    }
}
