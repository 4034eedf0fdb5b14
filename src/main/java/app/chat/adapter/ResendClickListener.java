/*
 * Click handler that asks the room to open the image for the captured position and message, and
 * only when senderName is non-null; otherwise the click is ignored.
 */
package app.chat.adapter;

import android.view.View;

import model.Message;

class ResendClickListener implements View.OnClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    ResendClickListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if(message.senderName != null) {
            owner.room.openImage(position, message);
        }
    }
}
