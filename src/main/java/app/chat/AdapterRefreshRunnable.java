/*
 * Notifies the room's message adapter so the list redraws; it is meant to be posted to the main
 * thread.
 */
package app.chat;

class AdapterRefreshRunnable implements Runnable {

    final ChatRoom room;

    AdapterRefreshRunnable(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.messageAdapter.notifyDataSetChanged();
    }
}
