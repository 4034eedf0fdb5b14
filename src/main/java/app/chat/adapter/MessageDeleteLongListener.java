/*
 * Long-press handler that passes the message's senderName, not the message itself, along with the
 * position to showFileOptions, and consumes the event.
 */
package app.chat.adapter;

import android.view.View;

import model.Message;

class MessageDeleteLongListener implements View.OnLongClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    MessageDeleteLongListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.showFileOptions(message.senderName, position);
        return true;
    }
}
