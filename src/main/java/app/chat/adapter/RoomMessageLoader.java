/*
 * Turns database ChatMessage rows into Message objects for a room and zone, 20 rows per page.
 * Sticker images are loaded into the room's bitmap cache as rows are converted.
 * loadMessagesWithDates reads page 0, sorts it and adds a date-label Message before the first
 * message and at every day change. loadMessagesPage reads any page and returns converted messages
 * with no sorting and no labels. The caller has to merge and label those pages itself.
 */
package app.chat.adapter;

import android.graphics.Bitmap;

import app.chat.ChatRoom;
import app.chat.media.BitmapLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.DateTimeUtils;
import common.LocalDatabase;
import model.ChatMessage;
import model.Message;

public class RoomMessageLoader {
    
    public ArrayList<Message> loadMessagesWithDates(ChatRoom room, int zoneId) {
        
        // Page 0 with a size of 20, so the initial view holds at most 20 real messages plus their
        // labels.
        List<ChatMessage> msgs = LocalDatabase.getChatMessages(room, zoneId, 0, 20);
        ArrayList<Message> result = new ArrayList<Message>();
        ArrayList<Message> tmp    = new ArrayList<Message>();
        
        int size = msgs.size();
        Message msg;
        // Rows are walked from last to first, and each one is copied field by field into a new
        // Message.
        for(int i=size-1; i>=0; i--) {
            
            ChatMessage cMsg = msgs.get(i);
            
            msg = new Message();
            msg.id = cMsg.id;
            msg.type = cMsg.type;
            msg.senderName = cMsg.senderName;
            msg.senderType = cMsg.senderType;
            msg.content = cMsg.content;
            msg.senderId = cMsg.senderId;
            msg.timestamp = cMsg.timestamp;
            msg.chatId = cMsg.chatId;
            msg.chatType = cMsg.chatType;
            msg.zoneId = cMsg.zoneId;
            msg.location = cMsg.location;
            msg.recordId = cMsg.recordId;
            
            // Pre-load drawables for stickers
            switch(msg.getMessageType()) {
                case USER_STICKER:
                case FRD_STICKER:
                    // A sticker loads from resources only on a cache miss, keyed by senderName;
                    // the result is cached even if it is null.
                    Bitmap bmp = room.getCachedBitmap(msg.senderName);
                    if(bmp==null) {
                        bmp = BitmapLoader.loadDrawableByName(room, msg.senderName);
                        room.cacheBitmap(msg.senderName, bmp);
                    }
            }
            
            tmp.add(msg);
        }
        
        // An empty page returns an empty list with no date label.
        if(!tmp.isEmpty()) {
            Collections.sort(tmp);
            
            size = tmp.size();
            for(int i=0; i<size; i++) {
                // A label is a bare Message that carries only a timestamp.
                if(i==0) {
                    msg = new Message();
                    msg.timestamp = tmp.get(i).timestamp;
                    result.add(msg);
                }
                else {
                    // Compares with the last entry added, which is either the previous message or
                    // a label holding that same message's timestamp; the two are on the same day
                    // either way.
                    Message first = result.get(result.size()-1);
                    Message second = tmp.get(i);
                    if(!DateTimeUtils.isSameDayIso(first.timestamp, second.timestamp)) {
                        msg = new Message();
                        msg.timestamp = second.timestamp;
                        result.add(msg);
                    }
                }
                
                result.add(tmp.get(i));
            }
        }
        
        return result;
    }
    
    
    public ArrayList<Message> loadMessagesPage(ChatRoom room, int zoneId, int pageNumber) {
        
        // The same page size of 20 as the first load, but starting at pageNumber.
        List<ChatMessage> msgs = LocalDatabase.getChatMessages(room, zoneId, pageNumber, 20);
        ArrayList<Message> result = new ArrayList<Message>();
        
        Message msg;
        // Converted in reverse row order and left unsorted.
        for(int i=msgs.size()-1; i>=0; i--) {
            
            ChatMessage cMsg = msgs.get(i);
            
            msg = new Message();
            msg.id = cMsg.id;
            msg.type = cMsg.type;
            msg.senderName = cMsg.senderName;
            msg.senderType = cMsg.senderType;
            msg.content = cMsg.content;
            msg.senderId = cMsg.senderId;
            msg.timestamp = cMsg.timestamp;
            msg.chatId = cMsg.chatId;
            msg.chatType = cMsg.chatType;
            msg.zoneId = cMsg.zoneId;
            msg.location = cMsg.location;
            msg.recordId = cMsg.recordId;
            
            // Pre-load drawables for stickers
            switch(msg.getMessageType()) {
                case USER_STICKER:
                case FRD_STICKER:
                    Bitmap bmp = room.getCachedBitmap(msg.senderName);
                    if(bmp==null) {
                        bmp = BitmapLoader.loadDrawableByName(room, msg.senderName);
                        room.cacheBitmap(msg.senderName, bmp);
                    }
            }
            
            result.add(msg);
        }
        
        return result;
    }
}
