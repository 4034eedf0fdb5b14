/*
 * Callback contract through which the contacts import reports completion or hands back an error
 * dialog to show.
 */
package app.api;

import android.app.AlertDialog;

public interface ImportContactsListener {
    void onImportDone();
    void showAlert(AlertDialog alert);
}
