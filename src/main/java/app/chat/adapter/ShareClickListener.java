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
        
        // Acts only when senderName has a second '|' field that differs from TXT_UNKNOWN_ADDRESS;
        // otherwise the click does nothing.
        if(!(message.senderName.split("\\|").length==1 || 
             message.senderName.split("\\|")[1].equals(owner.room.getString(R.string.TXT_UNKNOWN_ADDRESS)))) {
                
            String nickName = AppPreferences.getNickName(owner.room);
            // position 4 selects the action bar title and NAV_TITLE_RECEIVED_LOCATION; any other value uses
            // the stored nickname and NAV_TITLE_SENT_LOCATION.
            owner.room.openLocationMap(message.senderName, 
                                 position==4 ? 
                                                    owner.room.getActionBarTitle() : nickName, 
                                 DateTimeUtils.formatDateTimeIso(owner.room, message.timestamp), 
                                 position==4 ? 
                                    owner.room.getString(R.string.NAV_TITLE_RECEIVED_LOCATION): 
                                    owner.room.getString(R.string.NAV_TITLE_SENT_LOCATION));
        }
    }
}
