package model;

/**
 * One ChatContent row. Chat rows use the fields of Message: senderName is the text, content the
 * send status, senderId the friend, senderType 1 for own messages, recordId/location the image id
 * and file. Location list rows use content for the text and title/nickname for the friend's name.
 */
public class ChatMessage {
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

    public int accountId;
    public int groupId;
    public String title;
    public String nickname;
    public boolean checked;
}
