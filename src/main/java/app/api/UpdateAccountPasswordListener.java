/*
 * Shows UpdateAccountPasswordTask's dialogs or learns the password was changed.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateAccountPasswordListener {
    public void showPasswordUpdateDialog(AlertDialog dialog);
    public void onPasswordUpdated();
}
