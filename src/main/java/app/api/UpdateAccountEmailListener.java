/*
 * Shows UpdateAccountEmailTask's dialogs or receives the email it saved.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateAccountEmailListener {
    public void showEmailUpdateDialog(AlertDialog dialog);
    public void onEmailUpdated(String email);
}
