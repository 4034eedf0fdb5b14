/*
 * Receives the message-preview failure dialog or the result code and status sent.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateMessagePreviewStatusListener {
    public void showMessagePreviewDialog(AlertDialog dialog);
    public void onMessagePreviewStatusUpdated(int resultCode, boolean status);
}
