/*
 * A request read from the RequestInPending array. Its participant and current ids fill the sender
 * and decider slots, in that order.
 */
package app.api;

public class RequestInPending extends PendingRequest {

    public RequestInPending(GetUnconfirmedRequestsTask owner, int participantAccountId, int currentAccountId,
                            String utcTimestamp) {
        super(owner, participantAccountId, currentAccountId, utcTimestamp);

        this.owner = owner;
    }

    final GetUnconfirmedRequestsTask owner;
}
