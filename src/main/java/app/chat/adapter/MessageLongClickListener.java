/*
 * Long-press handler that passes the message's senderName and the position to showFileOptions and
 * returns true to consume the event.
 */
package app.chat.adapter;

import android.view.View;

import model.Message;

class MessageLongClickListener implements View.OnLongClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    MessageLongClickListener(MessageAdapter adapter, Message msg, int pos) {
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
