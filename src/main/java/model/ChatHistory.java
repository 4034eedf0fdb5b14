/*
 * Chat summary whose constructor always creates a ContactEntry, so state starts non-null.
 */
package model;

public class ChatHistory {
    public String text;
    public int chatId;
    public String name;
    public ContactEntry state;

    public ChatHistory () {
        state = new ContactEntry();
    }
}
