/*
 * The message for item 0 is captured when the listener is built, while item 1 looks up the message
 * by position at click time and passes true to removeMessage. Any other index does nothing.
 */
package app.chat.adapter;

import android.content.DialogInterface;

import model.Message;

/**
 * Dialog handler. Item 0 resends the captured message by its type; item 1 removes it through
 * the room.
 */
class MessageMenuListener implements DialogInterface.OnClickListener {
        
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    MessageMenuListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            
            case 0:
                owner.showMessageMenu(message);
                break;
                
            case 1:
                owner.room.removeMessage(owner.getMessage(position), true);
                break;
        }
    }
}
