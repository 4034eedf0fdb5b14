/*
 * Holds one zone entry record parsed from the server reply, along with the GetEnterRecordListTask
 * that created it.
 */
package app.api;

public class EnterRecord {
    public int recordId;
    public int zoneId;
    public int friendAccountId;
    /**
     * Kept as the reply's text, without parsing.
     */
    public String enteredAtUtc;
    final GetEnterRecordListTask owner;
    public EnterRecord(GetEnterRecordListTask owner
                                    , int recordId
                                    , int zoneId
                                    , int friendAccountId
                                    , String  enteredAtUtc
    ) {
        this.owner = owner;
        this.recordId = recordId;
        this.zoneId = zoneId;
        this.friendAccountId = friendAccountId;
        this.enteredAtUtc = enteredAtUtc;
    }
}
