/*
 * Handles a two-item dialog for a message whose senderName may hold '|'-separated fields. Item 0
 * either shows a toast or asks the room to open the location. Item 1 removes the message at the
 * captured position with false as the flag, and any other index is ignored.
 */
package app.chat.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import model.Message;

class MessageActionListener implements DialogInterface.OnClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    MessageActionListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            
            case 0:
                // senderName is split on '|'. With a single field, or with a second field equal to
                // TXT_UNKNOWN_ADDRESS, only a toast is shown; otherwise the whole senderName goes to
                // openLocation.
                if(message.senderName.split("\\|").length==1) {
                    // For example, "a" splits into one field and shows the loading toast, while
                    // "a|b" reaches openLocation with the full "a|b" unless "b" equals the
                    // TXT_UNKNOWN_ADDRESS text.
                    Toast.makeText(owner.room, 
                                   R.string.TXT_LOADING_ADDRESS, 
                                   Toast.LENGTH_SHORT).show();
                }
                else if(message.senderName.split("\\|")[1].equals(owner.room.getString(R.string.TXT_UNKNOWN_ADDRESS))) {
                    Toast.makeText(owner.room, 
                                   R.string.TXT_UNKNOWN_ADDRESS, 
                                   Toast.LENGTH_SHORT).show();
                }
                else {
                    owner.room.openLocation(message.senderName);
                }
                break;
                
            case 1:
                // The removal uses getMessage(position) at click time rather than the captured
                // message.
                owner.room.removeMessage(owner.getMessage(position), false);
                break;
        }
    }
}
