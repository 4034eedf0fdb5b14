/*
 * Two lists, requests still pending and requests to decide, both empty after construction and
 * filled by GetUnconfirmedRequestsTask.
 */
package app.api;

import java.util.LinkedList;

public class UnconfirmedRequests {

    public UnconfirmedRequests(GetUnconfirmedRequestsTask owner) {
        this.owner = owner;

        this.requestsInPending = new LinkedList<RequestInPending>();
        this.requestsToDecide = new LinkedList<RequestToDecide>();
    }

    public LinkedList<RequestInPending> requestsInPending;
    public LinkedList<RequestToDecide> requestsToDecide;

    final GetUnconfirmedRequestsTask owner;
}
