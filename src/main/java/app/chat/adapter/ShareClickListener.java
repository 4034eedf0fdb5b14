package app.chat.adapter;

import android.view.View;

import common.AppPreferences;
import common.DateTimeUtils;
import model.Message;

class ShareClickListener implements View.OnClickListener {
    
    final MessageAdapter owner;
    final Message        message;
    final int            position;
    
    ShareClickListener(MessageAdapter adapter, Message msg, int pos) {
        owner    = adapter;
        message  = msg;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        
        // Acts only when senderName has a second '|' field that differs from string 2131165699;
        // otherwise the click does nothing.
        if(!(message.senderName.split("\\|").length==1 || 
             message.senderName.split("\\|")[1].equals(owner.room.getString(2131165699)))) {
                
            String nickName = AppPreferences.getNickName(owner.room);
            // position 4 selects the action bar title and string 2131165559; any other value uses
            // the stored nickname and string 2131165562.
            owner.room.openLocationMap(message.senderName, 
                                 position==4 ? 
                                                    owner.room.getActionBarTitle() : nickName, 
                                 DateTimeUtils.formatDateTimeIso(owner.room, message.timestamp), 
                                 position==4 ? 
                                    owner.room.getString(2131165559): 
                                    owner.room.getString(2131165562));
        }
    }
}
