/*
 * Adds the message that SendMessageRunnable just stored to the room's list, on the main looper it
 * is posted to.
 */
package app.chat;

import model.Message;

class AddMessageRunnable implements Runnable {
    final SendMessageRunnable task;
    final Message message;

    AddMessageRunnable(SendMessageRunnable task, Message message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.room.addMessageToList(message, true);
    }
}
