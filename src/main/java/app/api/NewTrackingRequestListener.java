/*
 * Callbacks that NewTrackingRequestTask uses to show its failure dialog or report the friend ids
 * it sent to.
 */
package app.api;

import android.app.AlertDialog;

import java.util.LinkedList;

public interface NewTrackingRequestListener {
    public void showTrackingRequestDialog(AlertDialog dialog);
    public void onTrackingRequestSent(LinkedList<Integer> friendAccountIds);
}
