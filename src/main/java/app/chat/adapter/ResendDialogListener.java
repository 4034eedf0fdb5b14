/*
 * Dialog handler that ignores which item was chosen and always removes the message now at the
 * captured position, passing true.
 */
package app.chat.adapter;

import android.content.DialogInterface;

class ResendDialogListener implements DialogInterface.OnClickListener {
    
    final MessageAdapter owner;
    final int            position;
    
    ResendDialogListener(MessageAdapter adapter, int pos) {
        owner    = adapter;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.room.removeMessage(owner.getMessage(position), true);
    }
}
