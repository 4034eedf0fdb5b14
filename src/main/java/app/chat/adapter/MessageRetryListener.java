/*
 * Click handler that passes the captured message and its position to the adapter's
 * showImageOptions.
 */
package app.chat.adapter;

import android.view.View;

import model.Message;

class MessageRetryListener implements View.OnClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    MessageRetryListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.showImageOptions(message, position);
    }
}
