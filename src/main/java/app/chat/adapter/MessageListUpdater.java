package app.chat.adapter;

import java.util.ArrayList;

import common.DateTimeUtils;
import model.Message;

/**
 * Prepends an older batch of messages to the adapter and keeps the current row in place on screen.
 */
class MessageListUpdater implements Runnable {
    
    final MessageAdapter    owner;
    final ArrayList messages;
    final ArrayList oldMessages;
    
    MessageListUpdater(MessageAdapter adapter, ArrayList msgs, ArrayList old) {
        owner       = adapter;
        messages    = msgs;
        oldMessages = old;
    }
    
    @Override
    public void run() {
        
        // Both messages and owner.messages must be non-empty; get throws otherwise.
        String dateTime = ((Message) messages.get(messages.size()-1)).timestamp;
        String toCompare = ((Message) owner.messages.get(0)).timestamp;
        
        // If last message date is same as second batch's first message
        if(DateTimeUtils.isSameDayIso(dateTime, toCompare)) {
            owner.messages.remove(0); // Remove the date label
        }
        else {
            // Count the date label that stays in the list
            owner.loadedCount++;
        }
        
        // Insert at front of list
        owner.messages.addAll(0, messages);
        
        // The top offset is read before notifying, because the layout changes after
        // notifyDataSetChanged.
        int topPos = owner.room.getFirstChildTop();
        owner.notifyDataSetChanged();
        // Restores the previous top row at its new index, using the offset captured above.
        owner.room.scrollToPosition(oldMessages.size() + owner.loadedCount, topPos);
        
        // Cleared only after the list has been updated and scrolled.
        owner.room.clearOlderLoadTask();
    }
}
