/*
 * Plays the receive sound of the ChatRoom reached through the receiver's room field.
 */
package app.chat;

class RoomRefresher implements Runnable
{
	final ChatRoomReceiver room;

	RoomRefresher(ChatRoomReceiver holder) {
		this.room = holder;
	}

	@Override
	public void run() {
		room.room.playReceiveSound();
	}
		
}
