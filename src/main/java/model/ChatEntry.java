/*
 * Plain record of one chat line: ids, sender, text, timestamp and type.
 */
package model;

public class ChatEntry {
    public int chatId;
    public String timestamp;
    public String text;
    public int senderId;
    public int recordId;
    public String nickname;
    public int type;
}
