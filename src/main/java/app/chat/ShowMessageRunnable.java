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
        // The row was read on another thread: content stored since then (a location's address
        // from ReverseGeocodeTask, whose reload found no row yet) is read again here.
        String stored = common.LocalDatabase.getChatContent(task.room, message.id);
        if (stored != null) {
            message.senderName = stored;
        }
        // The flag passed on follows whether the list is at the bottom.
        if (!task.room.pendingSend) {
            task.room.addMessageToList(message, false);
        } else {
            task.room.addMessageToList(message, true);
        }
    }
}
