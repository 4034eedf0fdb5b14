/*
 * A request read from the RequestToDecide array. Its participant and current ids fill the sender
 * and decider slots, in that order.
 */
package app.api;

public class RequestToDecide extends PendingRequest {

    public RequestToDecide(GetUnconfirmedRequestsTask owner, int participantAccountId, int currentAccountId,
                           String utcTimestamp) {
        super(owner, participantAccountId, currentAccountId, utcTimestamp);

        this.owner = owner;
    }

    final GetUnconfirmedRequestsTask owner;
}
