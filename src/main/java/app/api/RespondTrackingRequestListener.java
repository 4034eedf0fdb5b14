/*
 * Callbacks for RespondTrackingRequestTask's dialogs and its agree (1) or decline (0) result.
 */
package app.api;

import android.app.AlertDialog;

public interface RespondTrackingRequestListener {
    public void showRespondDialog(AlertDialog dialog);
    public void onTrackingResponded(int senderAccountId, int responseCode);
}
