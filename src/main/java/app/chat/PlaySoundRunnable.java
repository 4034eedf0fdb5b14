/*
 * Plays the room's send sound at full volume on both channels, with priority 0, no loop and normal
 * rate.
 */
package app.chat;

class PlaySoundRunnable implements Runnable {
    final SendXmppRunnable task;

    PlaySoundRunnable(SendXmppRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.room.soundPool.play(task.room.sendSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
