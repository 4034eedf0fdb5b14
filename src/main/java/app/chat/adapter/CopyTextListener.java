/*
 * Handles a two-item message dialog. Item 0 copies the captured text to the clipboard. Item 1 asks
 * the room to remove the message at the captured position, passing false, and any other index does
 * nothing.
 */
package app.chat.adapter;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import app.chat.ChatRoom;

class CopyTextListener implements DialogInterface.OnClickListener {
        
    final MessageAdapter owner;
    final String         text;
    final int            position;
    
    CopyTextListener(MessageAdapter adapter, String text, int pos) {
        owner    = adapter;
        this.text     = text;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            
            case 0:
                clipboard().setText(text);
                break;
                
            case 1:
                // The message is looked up by position when the item is chosen, not when the
                // dialog was built.
                owner.room.removeMessage(owner.getMessage(position), false);
                break;
        }
    }
    
    /**
     * Uses the android.text ClipboardManager, taken from the room's system services.
     */
    private ClipboardManager clipboard() {
        return (ClipboardManager) owner.room.getSystemService(ChatRoom.CLIPBOARD_SERVICE);
    }
}
