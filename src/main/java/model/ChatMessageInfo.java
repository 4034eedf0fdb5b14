/*
 * Getter and setter bean for a chat message's sender id, timestamp string, chat type and text;
 * nothing is parsed or checked here, so fields stay null or zero until set.
 */
package model;

public class ChatMessageInfo {
    private int senderId;
    private String timestamp;
    private String chatType;
    private String text;

    public String getTimestamp() {
        return timestamp;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSenderId() {
        return senderId;
    }
}
