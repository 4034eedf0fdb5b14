/*
 * Long-press handler that passes the captured message and its position to showStickerOptions and
 * returns true to consume the event.
 */
package app.chat.adapter;

import android.view.View;

import model.Message;

class MessageOptionsListener implements View.OnLongClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    MessageOptionsListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showStickerOptions(message, position);
        return true;
    }
}
