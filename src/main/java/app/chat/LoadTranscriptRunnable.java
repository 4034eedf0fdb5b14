/*
 * Loads the sticker lists through StickerLoader into the room's imageCache, then gives each entry
 * of room.stickers the list at its own index, so imageCache needs at least stickers.length
 * entries.
 */
package app.chat;

import java.util.List;

import app.chat.adapter.StickerLoader;

class LoadTranscriptRunnable implements Runnable {
    final ChatRoom room;

    LoadTranscriptRunnable(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.imageCache = new StickerLoader(room).loadStickers();
        for (int i = 0; i < room.stickers.length; i++) {
            room.stickers[i].setStickers((List) room.imageCache.get(i));
        }
    }
}
