/*
 * Plain holder for one cancel request's sender, record, text, timestamp and done flag.
 */
package model;

public class CancelRequest {
    public String text;
    public String nickname;
    public int senderId;
    public int recordId;
    public String chatType;
    public String utcTimestamp;
    public boolean done;
}
