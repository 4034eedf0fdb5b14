/*
 * Sorts a batch of messages, interleaves date-label messages into result and then posts callback
 * through handler. This lets the run happen off the handler's thread while callback runs on it.
 * Along the way it writes two fields of the adapter: firstMessageId becomes the smallest id in the
 * batch, and loadedCount grows by one for each day change. Result must be filled before callback
 * reads it, which the post order at the end ensures.
 */
package app.chat.adapter;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

import common.DateTimeUtils;
import model.Message;

class MessageSortTask implements Runnable {
    
    final MessageAdapter    owner;
    final ArrayList messages;
    final ArrayList result;
    final Handler           handler;
    final Runnable          callback;
    
    MessageSortTask(MessageAdapter adp, ArrayList msgs, ArrayList result, Handler handler, Runnable callback) {
        
        this.owner    = adp;
        this.messages = msgs;
        this.result    = result;
        this.handler   = handler;
        this.callback  = callback;
    }
    
    @Override
    public void run() {
        // The batch is sorted by Message's natural order, which changes the caller's list in
        // place.
        Collections.sort(messages);
    
        for(int i=0; i<messages.size(); i++) {
            if(i==0) {
                // The first element seeds the minimum, and later ones replace it only when their
                // id is smaller; for ids 7, 3, 5 the minimum ends at 3.
                owner.firstMessageId = ((Message) messages.get(i)).id; 
            }
            else if(((Message) messages.get(i)).id < owner.firstMessageId) {
                owner.firstMessageId = ((Message) messages.get(i)).id; 
            }
            
            if(i==0) {
                Message msg = new Message();
                msg.timestamp = ((Message) messages.get(i)).timestamp;
                result.add(msg);
            }
            else {
                String dateTime = ((Message) messages.get(i-1)).timestamp;
                // A label is added whenever a message falls on a different day from the one before
                // it. Days A, A, B give: label, m1, m2, label, m3, with loadedCount raised by 1,
                // because the leading label is not counted.
                if(!DateTimeUtils.isSameDayIso(((Message) messages.get(i)).timestamp, dateTime)) {
                    
                    // Count the added date label
                    owner.loadedCount++;
                    
                    Message msg = new Message();
                    msg.timestamp = ((Message) messages.get(i)).timestamp;
                    result.add(msg);
                }
            }
            
            result.add(messages.get(i));
        }      
        
        // Posting last means callback sees a complete result and the updated adapter fields.
        handler.post(callback);
    }
}
