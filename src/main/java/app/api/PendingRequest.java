/*
 * Holds one unconfirmed tracking request between a sender and a decider account with its UTC
 * timestamp string. It also keeps the GetUnconfirmedRequestsTask that parsed it.
 */
package app.api;

public class PendingRequest {

    public PendingRequest(GetUnconfirmedRequestsTask owner, int senderAccountId, int deciderAccountId,
                           String utcTimestamp) {
        this.owner = owner;
        this.senderAccountId = senderAccountId;
        this.deciderAccountId = deciderAccountId;
        this.utcTimestamp = utcTimestamp;
    }

    public int senderAccountId;
    public int deciderAccountId;
    public String utcTimestamp;

    final GetUnconfirmedRequestsTask owner;
}
