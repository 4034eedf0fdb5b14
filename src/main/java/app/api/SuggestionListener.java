/*
 * Callbacks for sending a suggestion: a dialog, or success.
 */
package app.api;

import android.app.AlertDialog;

public interface SuggestionListener {
	void showDialog(AlertDialog dialog);
	void onSuccess();
}
