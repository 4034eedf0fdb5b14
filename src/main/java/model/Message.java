/*
 * Carries one chat item, either a date entry when type is null or a message, location, zone,
 * sticker or image, with ids, sender data and seen status. Items sort oldest first by their ISO
 * timestamp strings, and getMessageType maps the raw type string and sender side onto the
 * MESSAGE_TYPE enum.
 */
package model;

import common.DateTimeUtils;

public class Message implements Comparable {
    public int id;
    public String type;
    public int senderId;
    public String senderName;
    public String timestamp;
    public int senderType;
    public String content;

    public int chatId;
    public String chatType;
    public int recordId;
    public String location;
    public int zoneId;
    public boolean seen;
    public int status;
    public int count;

    public enum MESSAGE_TYPE {
        DATE,
        USER_MSG,
        FRD_MSG,
        USER_LOC,
        FRD_LOC,
        FRD_ZONE,
        USER_STICKER,
        FRD_STICKER,
        USER_IMG,
        FRD_IMG
    }

    public Message() {
    }

    /**
     * Copies every field one by one into a new object, so later field changes on either object
     * don't affect the other; string references are shared.
     */
    public Message(Message message) {
        this();
        id = message.id;
        type = message.type;
        senderId = message.senderId;
        senderName = message.senderName;
        timestamp = message.timestamp;
        senderType = message.senderType;
        content = message.content;
        chatId = message.chatId;
        chatType = message.chatType;
        recordId = message.recordId;
        location = message.location;
        zoneId = message.zoneId;
        seen = message.seen;
        status = message.status;
        count = message.count;
    }

    /**
     * Parses both ISO timestamps to milliseconds and returns this minus another, so older items
     * sort first; e.g. 3 seconds earlier gives -3000, and gaps at or past the int range are
     * clamped to 1 or -1.
     */
    public int compareTimestamp(Message another) {
        long time1 = DateTimeUtils.parseIsoToMillis(this
                .timestamp);
        long time2 = DateTimeUtils.parseIsoToMillis(another.timestamp);
        long result = time1 - time2;

        if (result >= Integer.MAX_VALUE)
            return 1;
        else if (result <= -Integer.MAX_VALUE)
            return -1;
        else
            return (int) result;
    }

    /**
     * A null type means a date entry; senderType 1 marks the user's own item and any other value a
     * friend's; Zone is always a friend item, and an unrecognized type string returns null.
     */
    public MESSAGE_TYPE getMessageType() {
        if (type == null)
            return MESSAGE_TYPE.DATE;
        else if (type.equals("Message"))
            return (senderType == 1) ? MESSAGE_TYPE.USER_MSG
                    : MESSAGE_TYPE.FRD_MSG;
        else if (type.equals("Location"))
            return (senderType == 1) ? MESSAGE_TYPE.USER_LOC
                    : MESSAGE_TYPE.FRD_LOC;
        else if (type.equals("Zone"))
            return MESSAGE_TYPE.FRD_ZONE;
        else if (type.equals("Sticker"))
            return (senderType == 1) ? MESSAGE_TYPE.USER_STICKER
                    : MESSAGE_TYPE.FRD_STICKER;
        else if (type.equals("Image"))
            return (senderType == 1) ? MESSAGE_TYPE.USER_IMG
                    : MESSAGE_TYPE.FRD_IMG;
        else
            return null;
    }

    /**
     * Casts without checking, so comparing to a non-Message throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        return compareTimestamp((Message) other);
    }
}
